/*
 * Sends four Umeng events through ApkManager, pauses the activity, then reads Umeng's local ua.db
 * directly to check that every event name was stored.
 */
package demo;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import prinoRio.ApkManager;

/** Umeng keeps one app per process, so its test runs alone in a class (surefire forks per class). */
public class UmengEventsTest extends GameTestBase {
    @Test
    public void umengRecordsEvents() throws Exception {
        ApkManager.updateUmengEvent("openShop");
        ApkManager.updateUmengEvent("buy", "coins");
        ApkManager.updateUmengEvent("score", 12.6);
        ApkManager.updateUmengEventWithParam("level", "{\"stage\":3}");
        // The stored events are looked for only after this pause.
        controller.pause();
        List<String> recorded = new ArrayList<>();
        File ua = activity.getDatabasePath("ua.db");
        // Polls every 100 ms, for up to about ten seconds, until the last event sent, level,
        // appears; each pass rereads the whole table.
        for (int i = 0; i < 100 && !recorded.contains("level"); i++) {
            Thread.sleep(100);
            recorded.clear();
            // The database file may not exist before the first write.
            if (!ua.exists()) {
                continue;
            }
            SQLiteDatabase db = SQLiteDatabase.openDatabase(ua.getPath(), null, 0);
            Cursor events = db.rawQuery("select __e from __et order by id", null);
            while (events.moveToNext()) {
                recorded.add(events.getString(0));
            }
            db.close();
        }
        assertTrue(recorded.toString(), recorded.containsAll(Arrays.asList("openShop", "buy", "score", "level")));
    }
}
