/*
 * Walks the WeChat withdrawal flow and its error answers: without the WeChat package the answer is
 * 501, then withdrawForAdApplication gives 404; once com.tencent.mm is installed, a request
 * without the withdrawal key gets 400, a full request gets 200 and repeating it gets 402. Also
 * covers a blank weixinAppid, the resume interstitial switch and red-envelope status.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import prinoRio.AdManager;
import prinoRio.ApkManager;

public class WithdrawTest extends GameTestBase {
    /**
     * Carries loginDay, gateLevel and cmd; the same string is sent twice, so the second send is a
     * repeat.
     */
    private static final String REQUEST = "{\"loginDay\":3,\"gateLevel\":20,\"cmd\":\"day3-gate20\"}";

    @Test
    public void withdrawalLoginSubmitAndPay() {
        ApkManager.WeixinWithdraw("{\"loginDay\":3}");
        assertEquals("ApkManager.WeixinWithdraw: {\"code\":501,\"msg\":\"您的网络不佳，无法进行微信登录，请稍后重试\"}", lastCallback());
        // A failed withdrawal does not turn on the resume interstitial.
        assertFalse(activity.resumeInterstitialSwitch);
        ApkManager.withdrawForAdApplication();
        assertEquals("ApkManager.WeixinWithdraw: {\"code\":404,\"msg\":\"您的网络不佳，请稍后重试\"}", lastCallback());

        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Installing the WeChat package is what moves the flow past the network answer.
        shadowOf(activity.getPackageManager()).installPackage(weixin);
        ApkManager.WeixinWithdraw("{\"loginDay\":3}");
        assertEquals("ApkManager.WeixinWithdraw: {\"code\":400,\"msg\":\"no withdrawal key\"}", lastCallback());
        ApkManager.WeixinWithdraw(REQUEST);
        assertEquals("ApkManager.WeixinWithdraw: {\"code\":200,\"msg\":\"提现成功\"}", lastCallback());
        assertFalse(activity.resumeInterstitialSwitch);
        ApkManager.WeixinWithdraw(REQUEST);
        assertEquals("ApkManager.WeixinWithdraw: {\"code\":402,\"msg\":\"您的微信号已经领取过该奖励\"}", lastCallback());
    }

    @Test
    public void noWeixinAppidLogsError() {
        // A blank appid written into the installed package's meta-data, picked up by rerunning
        // onCreate.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("weixinAppid", "");
        RuntimeEnvironment.getApplication().onCreate();
        ApkManager.WeixinWithdraw("{\"loginDay\":3,\"gateLevel\":20}");
        // With no appid the game gets no answer; only a GameLog error line records it.
        assertEquals(Collections.emptyList(), callbacks());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("GameLog");
        assertEquals("weixinWithdraw wrong: no weixin open appid", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void interstitialOnReturnDuringWithdrawal() {
        activity.resumeInterstitialSwitch = true;
        // Pause then resume calls onResume with the switch on, which shows an interstitial dialog.
        controller.pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void redEnvelopeStatusFollowsAmount() {
        AdManager.CheckRedEnvelopeStatus();
        // Adding 30 turns the status from N to Y.
        AdManager.AddRedEnvelopeAmount("30");
        AdManager.CheckRedEnvelopeStatus();
        assertEquals(Arrays.asList("AdManager.checkRedEnvelopeStatus: N", "AdManager.checkRedEnvelopeStatus: Y"), callbacks());
    }
}
