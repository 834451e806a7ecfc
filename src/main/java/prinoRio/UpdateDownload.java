/*
 * Hands an apk URL to the system DownloadManager and, through a one-shot receiver registered on
 * the application context, opens the package installer when that particular download finishes.
 */
package prinoRio;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

public class UpdateDownload {
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    /** Downloads the new apk and opens the package installer on it once the download completes. */
    public static class DownLoadAPK {
        public static void download(Context context, int ver, String url, String json) {
            // The application context outlives the calling activity, so the receiver and the later
            // startActivity still work after that screen ends.
            final Context app = context.getApplicationContext();
            final DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            // The file name is the version number plus .apk, so ver 12 is saved as 12.apk in the
            // app's external Downloads folder.
            request.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, ver + ".apk");
            request.setMimeType(APK_TYPE);
            final long id = manager.enqueue(request);
            app.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Completion broadcasts arrive for every download in the system, so only the
                    // id returned by enqueue is handled.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                        return;
                    }
                    // Unregistered on the first matching broadcast, failed or not, so this
                    // receiver acts at most once.
                    app.unregisterReceiver(this);
                    Uri apk = manager.getUriForDownloadedFile(id);
                    // No URI means the download produced no file, and then no installer is opened.
                    if (apk == null) {
                        return;
                    }
                    Intent install = new Intent(Intent.ACTION_VIEW);
                    install.setDataAndType(apk, APK_TYPE);
                    // NEW_TASK is required because the start comes from a non-activity context;
                    // the read grant lets the installer open the content URI.
                    install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    app.startActivity(install);
                }
            }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }
}
