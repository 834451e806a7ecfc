/*
 * loggedIn is only set to true here, never reset, and SdkManager reads it.
 */
package com.qmwan.merge.agent.weixin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qmwan.merge.WeixinLoginCallback;

/**
 * Stand-in for the ad SDK's WeChat sign-in: there is no WeChat server here, so the login succeeds
 * exactly when the WeChat app is installed on the device.
 */
public class WeixinUtil {
    public static boolean loggedIn = false;

    public static void weixinLogin(Context context, String appId, WeixinLoginCallback callback) {
        try {
            PackageInfo weixin = context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            loggedIn = true;
            callback.onSuccess(appId, weixin.packageName, weixin.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            callback.onFail(-1, "WeChat is not installed");
        }
    }
}
