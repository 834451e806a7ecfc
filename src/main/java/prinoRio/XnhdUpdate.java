/*
 * Compares a server-sent version number with the installed versionCode and keeps the download URL
 * only when the server's is newer. SetUpdateInfo must run before RequestUpdate, which hands the
 * stored version and URL to DownLoadAPK.download.
 */
package prinoRio;

import layaair.game.browser.ExportJavaFunction;

import org.json.JSONException;
import org.json.JSONObject;

import prinoRio.UpdateDownload.DownLoadAPK;

public class XnhdUpdate {
    private static long updateDownloadId;
    private static int lastVer;
    private static String apkUrl;
    public static void SetUpdateInfo(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        // A missing or non-integer "ver" throws JSONException to the caller before any callback is
        // sent.
        lastVer = jsonObject.getInt("ver");

        boolean update = false;
        // For example, ver 12 against installed 10 answers 1 and stores the URL, while ver 10
        // answers 0 and keeps any URL from an earlier call.
        if (lastVer > getVersionCode()) {
            update = true;
            apkUrl = jsonObject.getString("url");
        }
        ExportJavaFunction.CallBackToJS(XnhdUpdate.class,"SetUpdateInfo", update ? 1 : 0);
    }

    // 收到更新信息之后，客户自主操作
    public static void RequestUpdate(String json) throws JSONException {
        // Without a stored URL the request does nothing.
        if (apkUrl == null || apkUrl.length() <= 0) {
            return;
        }

        DownLoadAPK.download(ApkManager.myApp, lastVer, apkUrl, json);
    }

    private static synchronized int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = ApkManager.myApp.getPackageManager().getPackageInfo(ApkManager.myApp.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the package lookup fails, so then any positive ver counts as newer.
        return versionCode;
    }
}
