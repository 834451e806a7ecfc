/*
 * Drives XnhdUpdate's update flow under Robolectric from offer to install. Each offer is answered
 * through lastCallback with 0 or 1. RequestUpdate enqueues a DownloadManager request only after an
 * accepted offer. Only a completion broadcast carrying that download's id starts the install
 * activity.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.shadows.ShadowDownloadManager;

import prinoRio.XnhdUpdate;

public class XnhdUpdateTest extends GameTestBase {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        XnhdUpdate.SetUpdateInfo("{\"ver\":200,\"url\":\"http://localhost/old.apk\"}");
        assertEquals("XnhdUpdate.SetUpdateInfo: 0", lastCallback());
        XnhdUpdate.RequestUpdate("{}");
        // The refused ver 200 offer must leave the queue empty.
        assertEquals(0, downloads.getRequestCount());

        XnhdUpdate.SetUpdateInfo("{\"ver\":201,\"url\":\"http://localhost/game-201.apk\"}");
        assertEquals("XnhdUpdate.SetUpdateInfo: 1", lastCallback());
        XnhdUpdate.RequestUpdate("{}");
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse("http://localhost/game-201.apk"), shadowOf(request).getUri());
        // The saved file is named after the offered ver, not the URL's file name.
        assertEquals("201.apk", shadowOf(request).getDestination().getLastPathSegment());

        // Marks the request finished, so a status query for it sees success.
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Intent done = new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        activity.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 7L));
        // The broadcast is delivered on the main looper, so the looper is run before checking.
        runMainLooper(0);
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
        // Reusing the intent replaces the extra; the test relies on the shadow having given the
        // request id 0.
        activity.sendBroadcast(done.putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        runMainLooper(0);
        Intent install = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The install data ends in the download id, not in the apk's file name.
        assertEquals("0", install.getData().getLastPathSegment());
    }
}
