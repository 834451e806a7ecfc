/*
 * Static entry points that the game script calls to show, hide and query ads, forwarding each
 * request to ApkManager.myApp and answering through ExportJavaFunction.CallBackToJS under a method
 * name the script listens for. Rewarded video uses a two-step handshake: VideoComplete raises a
 * flag, and a later CheckVideoComplete consumes it and answers either success or a failure string.
 * ApkManager.myApp must be set before any forwarding method runs, or the call throws a
 * NullPointerException.
 */
package prinoRio;

import android.util.Log;

import com.qmwan.merge.SdkManager;

import layaair.game.browser.ExportJavaFunction;

public class AdManager {
    public  static String TAG = "GameLog";
    private static boolean floatShow = true;
    private static boolean bannerAdShow = false;
    private static boolean videoComplete = false;
    private static boolean videoShow = false;

    private static boolean interstitialShow = false;

    private static String nativeAdData = "";

    public static void ShowBannerAd(String json) {
        ApkManager.myApp.showBannerAd(json);
    }

    public static void ShowBannerAd() {
        ApkManager.myApp.showBannerAd(null);
    }

    public static void HideBannerAd() {
        ApkManager.myApp.hideBannerAd();
    }

    public static void CheckVideoAdStatus() {
        boolean canShowVideo = ApkManager.myApp.checkVideoStatus();
        // The answer is 1 or 0, but when ApkManager.isHw is true the answer is forced to 1 even
        // with no video ready; the log line still reflects the real status.
        int objRet = canShowVideo ? 1 : 0;
        if(ApkManager.isHw)
            objRet = 1;
        if (canShowVideo)
            Log.d(AdManager.TAG, "CheckVideoAdStatus true");
        ExportJavaFunction.CallBackToJS(AdManager.class,"CheckVideoAdStatus", objRet);
    }
    // 激励广告播放完
    public static void VideoComplete() {
        videoComplete = true;
    }

    public static void VideoCallbackToJs(String status) {
        ExportJavaFunction.CallBackToJS(AdManager.class,"ShowVideoAd", status);
    }

    public static void CheckVideoComplete() {
        if (videoComplete) {
            // The flag is cleared before answering, so one VideoComplete yields exactly one
            // "success"; a second check without a new completion reports failure.
            videoComplete = false;
            VideoCallbackToJs("success");
            return;
        }

        VideoCallbackToJs("CheckVideoComplete Failed");
    }

    public static void ShowVideoAd(String name) {
        ApkManager.myApp.showVideoAd(name);
    }

    public static void ShowVideoAd() {
        ApkManager.myApp.showVideoAd(null);
    }

    public static void ShowInterstitial(String name) {
        ApkManager.myApp.showInterstitialAd(name);
    }

    public static void ShowInterstitial() {
        ApkManager.myApp.showInterstitialAd(null);
    }

    /**
     * The int and String overloads report under the same script name, so callers can send either a
     * numeric code or a text status.
     */
    public static void InterstitialCallbackToJs(int status) {
        ExportJavaFunction.CallBackToJS(AdManager.class,"ShowInterstitial", status);
    }

    public static void InterstitialCallbackToJs(String status) {
        ExportJavaFunction.CallBackToJS(AdManager.class,"ShowInterstitial", status);
    }

    public static void ShowFloatAd(int x, int y) {
        if (floatShow) {
            floatShow = false;
        }
    }

    public static void CheckNativeAdStatus() {
        // nativeAdData is never assigned in this class, so the script receives its initial empty
        // string.
        ExportJavaFunction.CallBackToJS(AdManager.class,"CheckNativeAdStatus", nativeAdData);
    }

    private static String nativeAdParam = "";
    public static void ShowNativeAd(String param) {
        // The caller's param is kept so the host can read it back through getNativeAdParam while
        // it builds the native ad.
        nativeAdParam = param;
        ApkManager.myApp.showNativeAd();
    }

    public static void clickNativeAd(String data) {
        ExportJavaFunction.CallBackToJS(AdManager.class,"ShowNativeAd", data);
    }

    public static void DestroyNativeAd() {
        ApkManager.myApp.hideNativeAd();
        // The script is told true right after the hide request, whatever the host's hide call did.
        ExportJavaFunction.CallBackToJS(AdManager.class,"DestroyNativeAd", true);
    }

    public static String getNativeAdParam() {
        return nativeAdParam;
    }

    public static void CheckRedEnvelopeStatus() {
        // The SDK's boolean reaches the script as "Y" or "N".
        String status = SdkManager.getCanShowHb() ?  "Y" : "N";
        ExportJavaFunction.CallBackToJS(AdManager.class,"checkRedEnvelopeStatus", status);
    }

    public static void AddRedEnvelopeAmount(String count) {
        // Integer.parseInt throws NumberFormatException on an empty or non-numeric count, so
        // nothing reaches SdkManager then.
        SdkManager.addHbAmount(Integer.parseInt(count));
    }

}
