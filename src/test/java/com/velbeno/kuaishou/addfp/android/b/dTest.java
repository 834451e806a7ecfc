/*
 * Runs real shell commands through d.a under Robolectric and checks the e result: exit code, then
 * stdout and stderr with lines joined by "|". The second array element adds nothing after exit 3.
 * An empty command array gives -1 with null output and an error log line under the addfp tag.
 */
package com.velbeno.kuaishou.addfp.android.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class dTest {
    @Test(timeout = 60000)
    public void commandGivesExitCodeAndOutput() {
        e result = d.a(new String[] {"echo a; echo b; echo oops >&2; exit 3", "echo never"}, false, false);
        assertEquals(3, result.a);
        assertEquals("a|b", result.b);
        assertEquals("oops", result.c);

        result = d.a(new String[] {"true"}, false, true);
        assertEquals(0, result.a);
        assertEquals("", result.b);
        assertEquals("", result.c);

        // Large enough on both streams that a run reading only one of them could stall; the
        // 60-second timeout turns such a hang into a failure.
        result = d.a(new String[] {"seq 30000; seq 30000 >&2"}, false, false);
        assertEquals(0, result.a);
        assertTrue(result.b.endsWith("|29999|30000") && result.c.endsWith("|29999|30000"));
    }

    @Test
    public void failedRunIsLogged() {
        e result = d.a(new String[0], false, false);
        assertEquals(-1, result.a);
        assertNull(result.b);
        assertNull(result.c);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("addfp").get(0).type);
    }
}
