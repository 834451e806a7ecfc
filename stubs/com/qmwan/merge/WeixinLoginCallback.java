/*
 * WeixinUtil passes its appId as openId.
 */
package com.qmwan.merge;

/** Stand-in for the ad SDK's callback of the same name. */
public interface WeixinLoginCallback {
    void onSuccess(String openId, String packageName, String version);

    void onFail(int code, String msg);
}
