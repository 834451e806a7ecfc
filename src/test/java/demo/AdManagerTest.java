/*
 * Drives AdManager's entry points for the game against the SdkManager used in tests and reads the
 * answers to the game from the CallBackToJS log. Banner and native ads show up as extra children
 * of the activity root; full-screen ads appear as dialogs that close once the main looper advances
 * by SdkManager's timing constants. Taking the network away turns video readiness to 0, while the
 * isHw flag still reports 1.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.qmwan.merge.SdkManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import prinoRio.AdManager;
import prinoRio.ApkManager;

public class AdManagerTest extends GameTestBase {
    private void loseNetwork() {
        // A null active network is how these tests take the device offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void bannerShowsAndHides() {
        AdManager.ShowBannerAd("{\"pos\":\"bottom\"}");
        // Splash plus banner make two children.
        assertEquals(2, activity.root.getChildCount());
        AdManager.HideBannerAd();
        assertEquals(1, activity.root.getChildCount());
    }

    @Test
    public void rewardVideoWatchedToTheEnd() {
        AdManager.CheckVideoAdStatus();
        assertEquals("AdManager.CheckVideoAdStatus: 1", lastCallback());
        AdManager.ShowVideoAd("revive");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing by REWARD_MS lets the video play through to its reward and close.
        runMainLooper(SdkManager.REWARD_MS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("AdManager.ShowVideoAd: success", lastCallback());
    }

    @Test
    public void rewardVideoClosedEarlyOrNotReady() {
        AdManager.ShowVideoAd();
        // Dismissing before REWARD_MS means no reward arrives, so the failed completion check is
        // the only answer.
        ShadowDialog.getLatestDialog().dismiss();
        runMainLooper(SdkManager.REWARD_MS);
        assertEquals(Arrays.asList("AdManager.ShowVideoAd: CheckVideoComplete Failed"), callbacks());
        loseNetwork();
        AdManager.CheckVideoAdStatus();
        assertEquals("AdManager.CheckVideoAdStatus: 0", lastCallback());
        AdManager.ShowVideoAd("revive");
        assertEquals("AdManager.ShowVideoAd: CheckVideoComplete Failed", lastCallback());
        // isHw is static and shared across tests, so it is reset straight after use.
        ApkManager.isHw = true;
        AdManager.CheckVideoAdStatus();
        ApkManager.isHw = false;
        assertEquals("AdManager.CheckVideoAdStatus: 1", lastCallback());
    }

    @Test
    public void interstitialCloseAnswersGame() {
        AdManager.ShowInterstitial("pause");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        runMainLooper(SdkManager.AD_MS);
        assertEquals("AdManager.ShowInterstitial: 1", lastCallback());
    }

    @Test
    public void nativeAdHeightClickAndDestroy() {
        // No native ad has been shown yet, so there is no height to answer.
        ApkManager.GetNativeAdHeight("");
        assertNull(lastCallback());
        AdManager.ShowNativeAd("Merge more gems");
        View ad = activity.root.getChildAt(1);
        int height = ad.getMeasuredHeight();
        assertTrue(height > 0);
        assertEquals("ApkManager.GetNativeAdHeight: " + height, lastCallback());
        ad.performClick();
        assertEquals("AdManager.ShowNativeAd: Merge more gems", lastCallback());
        AdManager.DestroyNativeAd();
        assertEquals("AdManager.DestroyNativeAd: true", lastCallback());
        assertNull(ad.getParent());
        AdManager.ShowNativeAd("Merge more gems");
        // Height, click and destroy make three answers; showing again after destroy adds none.
        assertEquals(3, callbacks().size());
        ApkManager.GetNativeAdHeight("");
        // The height answered now is the one kept from the first show.
        assertEquals("ApkManager.GetNativeAdHeight: " + height, lastCallback());
    }
}
