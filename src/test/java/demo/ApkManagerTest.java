/*
 * Checks ApkManager's calls from the game against the activity and the log: splash progress and
 * hiding, channel and device queries, game log levels, connectivity broadcasts, back-button and
 * exit handling, and the web page overlay. Answers to the game are read from the CallBackToJS log
 * through GameTestBase.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import prinoRio.ApkManager;

public class ApkManagerTest extends GameTestBase {
    @Test
    public void loadingProgressThenSplashHides() throws Exception {
        ApkManager.setLoadingProgress("50");
        assertEquals("50%", activity.splash.getText().toString());
        assertEquals(View.VISIBLE, activity.splash.getVisibility());
        // Hiding does not happen at once after 50%: the loop waits in 100 ms steps, up to about
        // five seconds, running posted main-thread work after each step.
        for (int i = 0; i < 50 && activity.splash.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            runMainLooper(0);
        }
        assertEquals(View.GONE, activity.splash.getVisibility());
    }

    @Test
    public void channelAndDeviceQueries() {
        ApkManager.CheckChannel();
        ApkManager.CheckQuanminChannelIsHw("");
        ApkManager.GetAndroidId("");
        ApkManager.GetUserInfo();
        // Four queries give four answers in call order.
        assertEquals(Arrays.asList("ApkManager.CheckChannel: 7", "ApkManager.CheckQuanminChannelIsHw: false",
                "ApkManager.GetAndroidId: " + ApkManager.AndroidId, "ApkManager.GetUserInfo: "), callbacks());
    }

    @Test
    public void gameLogsAndJsErrors() {
        ApkManager.LogFromGame("level 3");
        ApkManager.ErrorFromGame("bad state");
        ApkManager.ReportJSError("{\"msg\":\"x is undefined\"}");
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameLog")) {
            logs.add(item.type + " " + item.msg);
        }
        // Log.DEBUG is 3 and Log.ERROR is 6: plain game logs go out at debug level, while game
        // errors and JS error reports go out at error level, all under the GameLog tag.
        assertEquals(Arrays.asList("3 GameLog: level 3", "6 GameLog: bad state",
                "6 ReportJSError: {\"msg\":\"x is undefined\"}"), logs);
    }

    @Test
    public void networkStatusAfterCheckNetwork() {
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // A connectivity broadcast before the game has asked for network status answers nothing.
        activity.sendBroadcast(change);
        runMainLooper(0);
        assertEquals(0, callbacks().size());
        ApkManager.CheckNetwork("");
        assertEquals("ApkManager.CheckNetwork: true", lastCallback());
        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.clearAllNetworks();
        // The only network left has no NetworkInfo, and the next broadcast answers false.
        connectivity.addNetwork(ShadowNetwork.newInstance(7), null);
        activity.sendBroadcast(change);
        runMainLooper(0);
        assertEquals("ApkManager.CheckNetwork: false", lastCallback());
        // An older system on a device without wifi or a mobile radio
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Forcing SDK level 19 takes the older connectivity path; the finally block restores the
        // field so later tests see the usual level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
        try {
            activity.sendBroadcast(change);
            runMainLooper(0);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
        // One true for the request, then one false for each later broadcast.
        assertEquals(Arrays.asList("ApkManager.CheckNetwork: true", "ApkManager.CheckNetwork: false",
                "ApkManager.CheckNetwork: false"), callbacks());
    }

    @Test
    public void backAsksThenExits() {
        // With back presses turned off, no dialog appears.
        ApkManager.setBackBtnPress(true);
        ApkManager.PressBack();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        ApkManager.setBackBtnPress(false);
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancel leaves the game running.
        assertFalse(activity.isFinishing());
        ApkManager.PressBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirm click runs, the activity is finishing and the process has been killed.
        runMainLooper(0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void exitGameEndsApp() {
        ApkManager.ExitGame();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void webPageOpensAndBackCloses() {
        ApkManager.ShowWebView("https://localhost/help.html");
        WebView page = (WebView) activity.root.getChildAt(activity.root.getChildCount() - 1);
        assertEquals("https://localhost/help.html", shadowOf(page).getLastLoadedUrl());
        // Back closes the page first, without asking to exit.
        activity.onBackPressed();
        assertEquals(null, page.getParent());
        assertFalse(activity.isFinishing());
    }
}
