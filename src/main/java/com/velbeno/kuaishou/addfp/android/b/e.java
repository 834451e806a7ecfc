/*
 * Holds a command's outcome in three final public fields set once by the constructor, with no null
 * checks; the tests show a failed run leaving a at -1 and b and c null.
 */
package com.velbeno.kuaishou.addfp.android.b;

/** The result of a shell command run by d.a: exit code, stdout and stderr. */
public class e {
    public final int a;
    public final String b;
    public final String c;

    public e(int exitValue, String result, String errorMsg) {
        a = exitValue;
        b = result;
        c = errorMsg;
    }
}
