/*
 * Writes any throwable to the Android error log under one fixed tag, stack trace included.
 */
package com.velbeno.kuaishou.addfp.android.b;

import android.util.Log;

/** Logs what went wrong. */
public class b {
    public static void a(Throwable t) {
        Log.e("addfp", String.valueOf(t), t);
    }
}
