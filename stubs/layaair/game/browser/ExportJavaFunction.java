/*
 * A null value is logged as "null".
 */
package layaair.game.browser;

import android.util.Log;

/**
 * Stand-in for the LayaAir engine's bridge to the game's JavaScript: there is no engine here, so
 * each answer to the game is logged as "Class.method: value".
 */
public class ExportJavaFunction {
    public static void CallBackToJS(Class<?> cls, String method, Object value) {
        Log.i("CallBackToJS", cls.getSimpleName() + "." + method + ": " + value);
    }
}
