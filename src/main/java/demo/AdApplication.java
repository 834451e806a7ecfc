/*
 * Sets up the app when the process starts. It reads app ids and channels from manifest meta-data
 * into static QuanminParam fields, then lets a HumeSDK channel string override them. It then
 * starts Umeng and the TopOn cache and stores the Android ID in ApkManager. weixinLogin relies on
 * the appid read in onCreate, and every path ends in an ApkManager withdraw call or its failure
 * callback.
 */
package demo;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.WeixinLoginCallback;
import com.qmwan.merge.agent.topon.CacheTopOnUtil;
import com.qmwan.merge.agent.weixin.WeixinUtil;

import prinoRio.ApkManager;

public class AdApplication extends Application {

    /**
     * Assigned in onCreate, so it is null until the Application has been created.
     */
    public static AdApplication myAdAPP;

    private String weixinAppid = "";

    @Override
    public void onCreate() {
        super.onCreate();
        myAdAPP=this;

        try {
            ApplicationInfo appInfo= getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            String appid = appInfo.metaData.getString("quanminappid");
            // substring(1) drops the first character of the meta-data value, so "a123" becomes
            // "123".
            if (appid.length()>0){
                QuanminParam.Appid_Quanmin = appid.substring(1);
            }
            QuanminParam.Channel_Quanmin = appInfo.metaData.getString("quanminchannel");
            // Only an exact "hw" channel sets ApkManager.isHw; the HumeSDK override below does not
            // change it.
            if (QuanminParam.Channel_Quanmin.equals("hw")){
                ApkManager.isHw=true;
            }

            appid = appInfo.metaData.getString("toutiaoappid");
            if (appid.length()>0){
                QuanminParam.Appid_Toutiao = appid.substring(1);
            }
            QuanminParam.Channel_Toutiao = appInfo.metaData.getString("toutiaochannel");

            QuanminParam.Appid_Reyun = appInfo.metaData.getString("reyunappid");
            QuanminParam.Channel_Reyun = appInfo.metaData.getString("reyunhannel");

            QuanminParam.Appid_Aiqiyi = appInfo.metaData.getString("aiqiyiappid");
            QuanminParam.Channel_Aiqiyi = appInfo.metaData.getString("aiqiyichannel");

            QuanminParam.UmengKey = appInfo.metaData.getString("umeng1");
            QuanminParam.UmengChannel = appInfo.metaData.getString("umengChannel");

            weixinAppid = appInfo.metaData.getString("weixinAppid");

            // The channel is expected as "appid_channel". For "123_abc", Appid_Quanmin becomes
            // "123" and every channel field becomes "abc", replacing the meta-data values. A
            // string without "_" makes nameArr[1] throw.
            String packName=HumeSDK.getChannel(this);
            if(!TextUtils.isEmpty(packName)){
                String[] nameArr = packName.split("_");
                QuanminParam.Channel_Toutiao = nameArr[1];
                QuanminParam.Channel_Reyun = nameArr[1];

                QuanminParam.Appid_Quanmin = nameArr[0];
                QuanminParam.Channel_Quanmin = nameArr[1];

                QuanminParam.Channel_Aiqiyi = nameArr[1];

                QuanminParam.UmengChannel = nameArr[1];
            }
            // Umeng starts only with a non-empty key, and it gets the channel after any HumeSDK
            // override.
            if (QuanminParam.UmengKey!=null && QuanminParam.UmengKey.length()>0){
                SdkManager.initUM(this,QuanminParam.UmengKey, QuanminParam.UmengChannel);
            }

            String topOnAppId = appInfo.metaData.getString("topOnSplashAppId");
            // The TopOn ids also lose their first character, for example "a456" becomes "456".
            topOnAppId = topOnAppId.substring(1);
            String topOnUnitId = appInfo.metaData.getString("topOnSplashUnitId");
            topOnUnitId = topOnUnitId.substring(1);
            CacheTopOnUtil.setCSJAppIdPlacementId(topOnAppId, topOnUnitId);
            ApkManager.AndroidId = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * Does nothing but log when no appid was loaded. If the user is already logged in, the
     * withdraw runs at once; otherwise it runs only after a successful WeChat login.
     */
    public void weixinLogin(){
        if (weixinAppid.length()==0){
            Log.e(ApkManager.TAG,"weixinWithdraw wrong: no weixin open appid");
            return;
        }
        if (SdkManager.isWeixinLogin()){
            ApkManager.withdrawForAdApplication();
        }else {
            WeixinUtil.weixinLogin(this, weixinAppid, new WeixinLoginCallback() {
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    ApkManager.withdrawForAdApplication();
                }
                @Override
                public void onFail(int code, String msg) {
                    Log.e(ApkManager.TAG,"weixinLogin onFail, code: " + code + ", msg: " + msg);
                    // On failure the interstitial resume flag is cleared, and code 501 is reported
                    // with a message asking the user to retry later because of a poor network.
                    ApkManager.myApp.resumeInterstitialSwitch=false;
                    ApkManager.withdrawCallback(501,"您的网络不佳，无法进行微信登录，请稍后重试");
                }
            });
        }
    }

    /**
     * Returns false when there is no active network; otherwise returns its isAvailable result.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isAvailable();
    }


    /**
     * Kills the current process by its own pid, so nothing after this call runs.
     */
    public void killMyself() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }


}
