/*
 * Hosts the game full-screen: onCreate publishes the activity as ApkManager.myApp, builds a
 * FrameLayout root whose only child is a black splash label, and registers a connectivity receiver
 * that onDestroy removes again. Calls arriving from ApkManager, AdManager and JSBridge reach the
 * public methods, which post their work with runOnUiThread so every view and SdkManager call runs
 * on the main thread. Ad outcomes go back through AdManager and ApkManager callbacks. A back press
 * first closes an open web page and otherwise goes to ApkManager.PressBack; the tests show that
 * path ending in the exit dialog built by PressBack here.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmwan.merge.AdListener;
import com.qmwan.merge.SdkManager;
import com.umeng.analytics.MobclickAgent;

import prinoRio.AdManager;
import prinoRio.ApkManager;
import prinoRio.NetWorkStateReceiver;

/**
 * The game's screen. The engine's view would fill root; the splash shows the loading progress over
 * it until JSBridge.hideSplash. Ads, the web page and exit requests from the game come here.
 */
public class MainActivity extends Activity {
    /**
     * Set from outside this class; while it is true, every onResume shows an interstitial with a
     * null ad name.
     */
    public boolean resumeInterstitialSwitch = false;
    FrameLayout root;
    TextView splash;
    private WebView webView;
    private NetWorkStateReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Published before any view exists, so JSBridge and ApkManager calls made from now on find
        // this activity and its splash.
        ApkManager.myApp = this;
        root = new FrameLayout(this);
        splash = new TextView(this);
        splash.setGravity(Gravity.CENTER);
        splash.setBackgroundColor(Color.BLACK);
        splash.setTextColor(Color.WHITE);
        splash.setText("0%");
        // The splash starts as root's only child, which is why the tests find a banner or native
        // ad at child index 1 and expect two children while a banner shows.
        root.addView(splash, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        netWorkStateReceiver = new NetWorkStateReceiver();
        // Each onCreate registers this new receiver object, and onDestroy must unregister exactly
        // the same one.
        registerReceiver(netWorkStateReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        ApkManager.initNetWorkCheck();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On while a WeChat withdrawal is under way.
        if (resumeInterstitialSwitch) {
            showInterstitialAd(null);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(netWorkStateReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The web page takes the back press first: it is removed and destroyed, and the field is
        // reset so the next showWebView builds a fresh view.
        if (webView != null) {
            root.removeView(webView);
            webView.destroy();
            webView = null;
        } else {
            ApkManager.PressBack();
        }
    }

    /**
     * Only the positive button exits; the negative button has a null listener and just dismisses
     * the dialog.
     */
    public void PressBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("确定要退出游戏吗？")
                        .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitProgram();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }

    public void exitProgram() {
        // finish alone would leave the process running; killMyself then ends it, and the tests see
        // their own pid killed.
        finish();
        AdApplication.myAdAPP.killMyself();
    }

    public void reportJSError(String jsonData) {
        Log.e(ApkManager.TAG, "ReportJSError: " + jsonData);
        // Besides the local log line, the raw JSON string is sent to Umeng as an error report.
        MobclickAgent.reportError(this, jsonData);
    }

    public void showWebView(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily and then reused, so repeated calls load each new URL into the
                // same view on top of root instead of stacking views.
                if (webView == null) {
                    webView = new WebView(MainActivity.this);
                    webView.setWebViewClient(new WebViewClient());
                    root.addView(webView);
                }
                webView.loadUrl(url);
            }
        });
    }

    public void showBannerAd(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.showBanner(root, name);
            }
        });
    }

    public void hideBannerAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideBanner();
            }
        });
    }

    public boolean checkVideoStatus() {
        // Unlike the show methods this runs on the calling thread and returns the SDK's readiness
        // at once.
        return SdkManager.isAdReady(this);
    }

    public void showVideoAd(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true marks a rewarded video: onReward reports completion and onClose lets
                // AdManager check for it; the tests show an early close answering
                // "CheckVideoComplete Failed".
                SdkManager.showFullScreenAd(MainActivity.this, name, true, new AdListener() {
                    @Override
                    public void onReward() {
                        AdManager.VideoComplete();
                    }

                    @Override
                    public void onClose() {
                        AdManager.CheckVideoComplete();
                    }
                });
            }
        });
    }

    public void showInterstitialAd(final String name) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false marks an interstitial; only its close is reported, always with 1, and name
                // is null when onResume triggers it.
                SdkManager.showFullScreenAd(MainActivity.this, name, false, new AdListener() {
                    @Override
                    public void onClose() {
                        AdManager.InterstitialCallbackToJs(1);
                    }
                });
            }
        });
    }

    public void showNativeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The native ad goes into root with AdManager's parameters; its shown height is
                // handed to ApkManager for the game, and a click passes the ad's data string to
                // AdManager.
                SdkManager.showNativeAd(root, AdManager.getNativeAdParam(), new AdListener() {
                    @Override
                    public void onShow(int height) {
                        ApkManager.CallbackToJSNativeAdHeight(height);
                    }

                    @Override
                    public void onClick(String data) {
                        AdManager.clickNativeAd(data);
                    }
                });
            }
        });
    }

    public void hideNativeAd() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkManager.hideNativeAd();
            }
        });
    }
}
