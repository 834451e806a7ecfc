/*
 * Checks AdApplication start-up: it stores itself as myAdAPP, copies manifest meta-data into
 * QuanminParam and the TopOn cache, sets isHw for the hw channel, and lets a zip comment in the
 * installed apk replace the Quanmin appid and channels. Also checks that the main screen registers
 * its connectivity receiver.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.view.View;

import com.qmwan.merge.agent.topon.CacheTopOnUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import prinoRio.ApkManager;
import prinoRio.NetWorkStateReceiver;

public class AppStartTest extends GameTestBase {
    private final AdApplication app = (AdApplication) RuntimeEnvironment.getApplication();

    private ApplicationInfo installed() {
        // The package manager's own ApplicationInfo, so meta-data changed here is what a repeated
        // onCreate reads.
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
    }

    @Test
    public void appStartReadsMetaData() {
        assertSame(app, AdApplication.myAdAPP);
        assertEquals("10001", QuanminParam.Appid_Quanmin);
        assertEquals("xnhd", QuanminParam.Channel_Quanmin);
        assertEquals("10002", QuanminParam.Appid_Toutiao);
        assertEquals("umengappkey", QuanminParam.UmengKey);
        assertEquals("10003", CacheTopOnUtil.appId);
        assertEquals("10004", CacheTopOnUtil.placementId);
    }

    @Test
    public void hwChannelSetsFlag() {
        installed().metaData.putString("quanminchannel", "hw");
        // onCreate runs a second time by hand so it reads the changed meta-data.
        app.onCreate();
        assertTrue(ApkManager.isHw);
        ApkManager.isHw = false;
    }

    @Test
    public void apkChannelOverridesAppidAndChannels() throws Exception {
        File apk = File.createTempFile("game", ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // 123_abc splits at the underscore: 123 becomes the Quanmin appid and abc the Quanmin,
            // Toutiao and Umeng channels, while the Toutiao appid keeps its manifest value.
            zip.setComment("123_abc");
        }
        // Points the app at the temporary apk so the comment is read from it.
        app.getApplicationInfo().sourceDir = apk.getPath();
        app.onCreate();
        assertEquals("123", QuanminParam.Appid_Quanmin);
        assertEquals("abc", QuanminParam.Channel_Quanmin);
        assertEquals("abc", QuanminParam.Channel_Toutiao);
        assertEquals("abc", QuanminParam.UmengChannel);
        assertEquals("10002", QuanminParam.Appid_Toutiao);
    }

    @Test
    public void mainScreenStart() {
        assertSame(activity, ApkManager.myApp);
        assertEquals(View.VISIBLE, activity.splash.getVisibility());
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            // Any registered receiver of this class with the connectivity action counts.
            registered |= wrapper.broadcastReceiver instanceof NetWorkStateReceiver
                    && wrapper.intentFilter.hasAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }
        assertTrue(registered);
    }
}
