/*
 * Keeps process-wide static state: the paid withdrawal keys, the red-envelope total, and the
 * single banner and native ad views on screen. Login comes from WeixinUtil, so submitGameInfo
 * fails with 401 until weixinLogin succeeds. A full-screen ad posts a timed end on its view.
 * Dismissing first cancels it, so onReward comes only after a completed rewarded ad, and onClose
 * follows every dismissal. Showing a banner or native ad first removes the previous one.
 */
package com.qmwan.merge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmwan.merge.agent.weixin.WeixinUtil;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ad, WeChat withdrawal and red-envelope SDK: no ad network or payment server,
 * answers come from what the app passes in and from the device. Ads need a network connection;
 * a rewarded ad rewards after REWARD_MS, an interstitial closes after AD_MS. Umeng is the real SDK.
 */
public class SdkManager {
    public static final long REWARD_MS = 5000;
    public static final long AD_MS = 3000;
    private static final Set<String> paidKeys = new HashSet<>();
    private static int hbAmount = 0;
    private static View banner;
    private static View nativeAd;

    public static void initUM(Context context, String appKey, String channel) {
        UMConfigure.preInit(context, appKey, channel);
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static boolean isWeixinLogin() {
        return WeixinUtil.loggedIn;
    }

    public static void submitGameInfo(HashMap<String, Integer> info, String s, String s1, SubmitCallback callback) {
        if (!isWeixinLogin()) {
            callback.onFail(401, "not logged in to WeChat");
            return;
        }
        callback.onSuccess();
    }

    public static void weixinTixianV2(String key, TixianCallback callback) {
        if (key == null || key.length() == 0) {
            callback.onFail(400, "no withdrawal key");
        } else if (!paidKeys.add(key)) {
            callback.onFail(402, "key already paid: " + key);
        } else {
            callback.onSuccess();
        }
    }

    public static boolean getCanShowHb() {
        return hbAmount > 0;
    }

    public static void addHbAmount(int amount) {
        hbAmount += amount;
    }

    public static boolean isAdReady(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Shows a full-screen ad; closing it early, or having no ad, gives no reward. */
    public static void showFullScreenAd(Activity activity, String name, final boolean rewarded, final AdListener listener) {
        if (!isAdReady(activity)) {
            listener.onClose();
            return;
        }
        final Dialog ad = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final TextView view = adView(activity, (rewarded ? "Video ad " : "Ad ") + (name == null ? "" : name));
        ad.setContentView(view);
        final Runnable end = new Runnable() {
            @Override
            public void run() {
                if (rewarded) {
                    listener.onReward();
                }
                ad.dismiss();
            }
        };
        ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                view.removeCallbacks(end);
                listener.onClose();
            }
        });
        ad.show();
        view.postDelayed(end, rewarded ? REWARD_MS : AD_MS);
    }

    public static void showBanner(ViewGroup parent, String name) {
        hideBanner();
        banner = addAd(parent, "Banner " + (name == null ? "" : name));
    }

    public static void hideBanner() {
        removeAd(banner);
        banner = null;
    }

    /** Shows the native ad described by param at the bottom and reports its height. */
    public static void showNativeAd(ViewGroup parent, final String param, final AdListener listener) {
        hideNativeAd();
        nativeAd = addAd(parent, param);
        nativeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(param);
            }
        });
        nativeAd.measure(View.MeasureSpec.makeMeasureSpec(parent.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        listener.onShow(nativeAd.getMeasuredHeight());
    }

    public static void hideNativeAd() {
        removeAd(nativeAd);
        nativeAd = null;
    }

    private static TextView adView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setPadding(24, 24, 24, 24);
        view.setBackgroundColor(Color.YELLOW);
        view.setTextColor(Color.BLACK);
        return view;
    }

    private static View addAd(ViewGroup parent, String text) {
        View view = adView(parent.getContext(), text);
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return view;
    }

    private static void removeAd(View ad) {
        if (ad != null && ad.getParent() != null) {
            ((ViewGroup) ad.getParent()).removeView(ad);
        }
    }
}
