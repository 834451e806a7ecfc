/*
 * Static hub shared by the game script and the Android host, holding state for a withdraw flow,
 * the loading-screen timeout, analytics events, native ad height and network status. The withdraw
 * steps run in order: WeixinWithdraw stores the parameters and starts login,
 * withdrawForAdApplication submits player info and then requests the payout, and every outcome
 * reaches the script through withdrawCallback. Two flag pairs, GetNativeAdHeight with
 * CallbackToJSNativeAdHeight and CheckNetwork with onNetworkChange, let a value arriving before or
 * after the script's request still be delivered. All fields are static, so this state lasts for
 * the whole process.
 */
package prinoRio;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.qmwan.merge.SdkManager;
import com.qmwan.merge.SubmitCallback;
import com.qmwan.merge.TixianCallback;
import com.umeng.analytics.MobclickAgent;

import demo.AdApplication;
import demo.JSBridge;
import demo.MainActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkManager {
    public static final String APP_SAVE_NAME = "Fenix";
    public static String TAG = "GameLog";
    public static String AndroidId = "";
    public static MainActivity myApp;
    /**
     * Reported unchanged by CheckChannel; nothing in this class changes it.
     */
    private static int channelType = 7;
    private static boolean backBtnPress = false;

    /**
     * One Timer, and so one background thread, runs every loading-watch task; checkLoadingProgress
     * runs on that thread, not the UI thread.
     */
    private static Timer loadingTimer = new Timer();
    private static TimerTask loadWaitingTask;
    /**
     * Ticks left before the splash is hidden; setLoadingProgress resets it to 5 on every positive
     * progress report.
     */
    private static int loadingCountDown = 5;
    //微信
    public static boolean withdrawSwitch = false;
    private static int withdraw_loginDay = 0;
    private static int withdraw_gateLevel = 0;
    private static String withdrawKey_temp = null;

    enum UmengEvent {
        openApp,
        startGame,
        loadingComplete,
    }

    private static boolean updateOpenApp = false;
    private static boolean updateLoadingComplete = false;
    private static boolean updateStartGame = false;

    private static int nativeAdHeight = 0;
    private static boolean needCallbackToJSNativeAdHeight = false;
    public static boolean isHw = false; // 是否是华为渠道;

    private static boolean shouldCbJSNetworkStatus = false;
    private static boolean networkStatus = true;

    public static void WeixinWithdraw(String json) {
        withdrawSwitch = true;
        try {
            // Each key is parsed separately, so a missing or malformed key only leaves that field
            // at its value from an earlier call while the others still update.
            withdraw_loginDay = new JSONObject(json).getInt("loginDay");
        } catch (JSONException e) {
            Log.e(TAG, "WeixinWithdrawDataUpdate: " + e);
        }
        try {
            withdraw_gateLevel = new JSONObject(json).getInt("gateLevel");
        } catch (JSONException e) {
            Log.e(TAG, "WeixinWithdrawDataUpdate: " + e);
        }
        try {
            withdrawKey_temp = new JSONObject(json).getString("cmd");
        } catch (JSONException e) {
            Log.e(TAG, "WeixinWithdrawDataUpdate: " + e);
        }
        // The host's resume-interstitial switch stays true for the whole flow; every success and
        // failure path below turns it off again.
        myApp.resumeInterstitialSwitch = true;
        AdApplication.myAdAPP.weixinLogin();
    }

    public static void withdrawForAdApplication() {
        HashMap<String, Integer> map = new HashMap<>();
        //提现资格筛选
        if (withdraw_loginDay > 0) {
            map.put("loginDay", withdraw_loginDay);
        }
        if (withdraw_gateLevel > 0) {
            map.put("gateLevel", withdraw_gateLevel);
        }
        //玩家信息提交
        SdkManager.submitGameInfo(map, null, null, new SubmitCallback() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "WeixinWithdrawDataUpdate Success");
                //提交成功之后可以发起微信提现
                SdkManager.weixinTixianV2(withdrawKey_temp, new TixianCallback() {
                    @Override
                    public void onSuccess() {
                        withdrawSwitch = false;
                        myApp.resumeInterstitialSwitch = false;
                        withdrawCallback(200, "提现成功");
                    }
                    @Override
                    public void onFail(int code, String msg) {
                        myApp.resumeInterstitialSwitch = false;
                        withdrawSwitch = false;
                        // Code 402 is shown with a fixed message; any other code passes the SDK's
                        // own message through.
                        if (code == 402) {
                            withdrawCallback(code, "您的微信号已经领取过该奖励");
                        } else {
                            withdrawCallback(code, msg);
                        }
                    }
                });
            }
            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "WeixinWithdrawDataUpdate onFail, code=" + code + ", msg=" + msg);
                withdrawSwitch = false;
                myApp.resumeInterstitialSwitch = false;
                // Any submit failure reaches the script as code 404 with a network message; the
                // real code and message appear only in the log.
                withdrawCallback(404, "您的网络不佳，请稍后重试");
            }
        });
    }

    /**
     * Builds a {"code":…,"msg":…} string for the script; if building it throws, resultStr stays
     * null and no callback is sent.
     */
    public static void withdrawCallback(int code, String msg) {
        JSONObject dataObj = new JSONObject();
        String resultStr = null;
        try {
            dataObj.put("code", code);
            dataObj.put("msg", msg);
            resultStr = dataObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (resultStr != null)
            ExportJavaFunction.CallBackToJS(ApkManager.class, "WeixinWithdraw", resultStr);
    }

    public static void CheckChannel() {
        ExportJavaFunction.CallBackToJS(ApkManager.class, "CheckChannel", channelType);
    }

    public static void ExitGame() {
        myApp.exitProgram();
    }

    public static void PressBack() {
        // While setBackBtnPress(true) is in effect, back presses are not forwarded to the host.
        if (!backBtnPress) {
            Log.e("GameLog", "PressBack: ");
            myApp.PressBack();
        }
    }

    public static void GetUserInfo() {
        ExportJavaFunction.CallBackToJS(ApkManager.class, "GetUserInfo", "");
    }

    public static void LogFromGame(String msg) {
        Log.d("GameLog", "GameLog: " + msg);
    }

    public static void ErrorFromGame(String msg) {
        Log.e("GameLog", "GameLog: " + msg);
    }

    public static void setBackBtnPress(boolean back) {
        backBtnPress = back;
    }

    public static void ReportJSError(String jsonData) {
        myApp.reportJSError(jsonData);
    }

    public static void GetAndroidId(String jsonData) {
        // The jsonData argument is ignored; the script gets whatever AndroidId holds, an empty
        // string until it is assigned.
        ExportJavaFunction.CallBackToJS(ApkManager.class, "GetAndroidId", AndroidId);
    }

    public static void ShowWebView(String url) {
        myApp.showWebView(url);
    }

    public static void setLoadingProgress(String loadingProgress) {
        // Integer.parseInt throws on non-numeric input, and then neither the bridge nor the
        // watcher is updated.
        int progress = Integer.parseInt(loadingProgress);
        JSBridge.loading(progress);
        // A progress of zero or less never starts or resets the watcher.
        if (progress > 0) {
            // Only one watch task exists at a time, so repeated reports only reset the countdown.
            if (loadWaitingTask == null) {
                loadWaitingTask = new TimerTask() {
                    @Override
                    public void run() {
                        checkLoadingProgress();
                    }
                };
                // The first tick comes after 500 ms and then every 200 ms: from a reset to 5 the
                // ticks count 4,3,2,1,0 and the sixth tick hides the splash, so the splash hides
                // about 1.2 s after the last progress report once ticking.
                loadingTimer.schedule(loadWaitingTask, 500, 200);
            }
            loadingCountDown = 5;
        }
    }

    private static void checkLoadingProgress() {
        if (loadingCountDown > 0) {
            loadingCountDown--;
        } else {
            // The task is cancelled and dropped so the next positive progress report can schedule
            // a fresh one.
            loadWaitingTask.cancel();
            loadWaitingTask = null;

            hideLoadingView();
        }
    }

    public static void hideLoadingView() {
        if (loadWaitingTask != null) {
            loadWaitingTask.cancel();
        }
        JSBridge.hideSplash();
    }

    private static void updateUmengStat(UmengEvent umengEvent) {
        // Each of the three events is sent at most once per process, guarded by its own flag.
        if (umengEvent == UmengEvent.openApp) {
            if (updateOpenApp)
                return;
            updateOpenApp = true;
            MobclickAgent.onEvent(AdApplication.myAdAPP, "openApp");
        } else if (umengEvent == UmengEvent.startGame) {
            if (updateStartGame)
                return;
            updateStartGame = true;
            MobclickAgent.onEvent(AdApplication.myAdAPP, "startGame");
        } else if (umengEvent == UmengEvent.loadingComplete) {
            if (updateLoadingComplete)
                return;
            updateLoadingComplete = true;
            MobclickAgent.onEvent(AdApplication.myAdAPP, "loadingComplete");
        }
    }

    public static void updateUmengEvent(String eventName) {
        Log.d(TAG, "updateUmengEvent: " + eventName);
        MobclickAgent.onEvent(AdApplication.myAdAPP, eventName);
    }

    public static void updateUmengEvent(String eventName, String param) {
        Log.d(TAG, "updateUmengEventWithParam: " + eventName + ", param: " + param);
        Map<String, Object> objMap = new HashMap<>();
        objMap.put("value", param);
        MobclickAgent.onEventObject(AdApplication.myAdAPP, eventName, objMap);
    }

    public static void updateUmengEvent(String eventName, double param) {
        Log.d(TAG, "updateUmengEventWithParam: " + eventName + ", param: " + param);
        Map<String, Object> objMap = new HashMap<>();
        // Math.round turns the double into a long, so 2.5 is sent as 3 and 2.4 as 2.
        objMap.put("value", Math.round(param));
        MobclickAgent.onEventObject(AdApplication.myAdAPP, eventName, objMap);
    }

    public static void updateUmengEventWithParam(String eventName, String jsonParam) {
        Log.d(TAG, "updateUmengEventWithParam: " + eventName + ", param: " + jsonParam);
        // A null or empty parameter string sends the event with a null map instead of parsing.
        if (jsonParam != null && jsonParam.length() > 0) {
            // fastjson parses the JSON text into a HashMap, which goes to MobclickAgent as the
            // event attributes.
            Map objMap = JSON.parseObject(jsonParam, HashMap.class);
            MobclickAgent.onEventObject(AdApplication.myAdAPP, eventName, objMap);
        } else
            MobclickAgent.onEventObject(AdApplication.myAdAPP, eventName, null);
    }

    public static void GetNativeAdHeight(String jsonParam ) {
        // Marks the script as waiting; if no height has arrived yet, the next
        // CallbackToJSNativeAdHeight answers it.
        needCallbackToJSNativeAdHeight = true;
        if (nativeAdHeight == 0) {
            return;
        }
        CallbackToJSNativeAdHeight(nativeAdHeight);
        // A stored height is delivered once and then cleared; for example, a height of 120 that
        // arrived first is sent to this request and reset to 0.
        nativeAdHeight = 0;
    }

    public static void CallbackToJSNativeAdHeight(int nativeAdHeight) {
        // The height is always stored, so a value that arrives before the script asks is kept for
        // GetNativeAdHeight.
        ApkManager.nativeAdHeight = nativeAdHeight;
        if (!needCallbackToJSNativeAdHeight)
            return;
        // The pending flag is cleared so one request receives one answer.
        needCallbackToJSNativeAdHeight = false;
        ExportJavaFunction.CallBackToJS(ApkManager.class, "GetNativeAdHeight", nativeAdHeight);
    }

    public static void CheckQuanminChannelIsHw(String json) {
        ExportJavaFunction.CallBackToJS(ApkManager.class, "CheckQuanminChannelIsHw", isHw);
    }

    public static void CheckNetwork(String json) {
        // After the first check, every later onNetworkChange also pushes its status to the script.
        shouldCbJSNetworkStatus = true;
        ExportJavaFunction.CallBackToJS(ApkManager.class, "CheckNetwork", networkStatus);
    }

    public static void onNetworkChange(boolean isConnected) {
        networkStatus = isConnected;
        if (!shouldCbJSNetworkStatus)
            return;
        ExportJavaFunction.CallBackToJS(ApkManager.class, "CheckNetwork", networkStatus);
    }

    public static void initNetWorkCheck() {
        // Seeds the status from the host; until this runs networkStatus stays true.
        networkStatus = AdApplication.myAdAPP.isNetworkConnected();
    }
}
