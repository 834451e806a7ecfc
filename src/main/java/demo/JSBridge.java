/*
 * Forwards the game's loading progress and splash dismissal to the activity held in
 * ApkManager.myApp, posting each change to the UI thread where views must be touched; both calls
 * need MainActivity.onCreate to have set myApp first.
 */
package demo;

import android.view.View;

import prinoRio.ApkManager;

/** The splash's loading calls from the game, run on the main thread. */
public class JSBridge {
    public static void loading(final int percent) {
        ApkManager.myApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApkManager.myApp.splash.setText(percent + "%");
            }
        });
    }

    public static void hideSplash() {
        ApkManager.myApp.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ApkManager.myApp.splash.setVisibility(View.GONE);
            }
        });
    }
}
