/*
 * Base for the app tests: before each test the main activity is created, started and resumed
 * through setup, and the helpers read the game answers logged under CallBackToJS and advance the
 * main looper's clock.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app and its main screen as Android does, and reads the answers to the game. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startMainScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The answers to the game so far, each "Class.method: value". */
    protected static List<String> callbacks() {
        List<String> answers = new ArrayList<>();
        // Kept in log order, so the last element is the newest answer.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CallBackToJS")) {
            answers.add(item.msg);
        }
        return answers;
    }

    protected static String lastCallback() {
        List<String> answers = callbacks();
        // null when the game has had no answer yet, which tests assert directly.
        return answers.isEmpty() ? null : answers.get(answers.size() - 1);
    }

    protected static void runMainLooper(long ms) {
        // Runs tasks due within ms of fake time; 0 runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
