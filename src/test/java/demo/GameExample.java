/*
 * Replays a script of calls against the real app under Robolectric, exercising the Java side
 * without the game engine. Each script line is logged, resolved by reflection to a public static
 * method and invoked, and then the main looper is drained so posted UI work runs before the next
 * line.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: AdApplication and MainActivity come up under Robolectric, then each line of the file
 * named by -Dcalls is called as the game's JS would: "full.Class.method<TAB>arg<TAB>arg", or
 * "sleep MS". Every log line is printed, the answers to the game (CallBackToJS) among them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void run() throws Exception {
        // Start-up logs exist before the stream is set, so they are printed once here; everything
        // logged afterwards streams straight to stdout.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.trim().isEmpty()) {
                continue;
            }
            if (line.startsWith("sleep ")) {
                // "sleep 500" waits 500 ms of real time and moves the looper clock on by the same
                // amount, so both background threads and delayed posts progress.
                long ms = Long.parseLong(line.substring(6).trim());
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                continue;
            }
            String[] parts = line.split("\t");
            Log.d("GameExample", line.replace('\t', ' '));
            // The last dot splits class from method: demo.JSBridge.loading gives class
            // demo.JSBridge and method loading.
            int dot = parts[0].lastIndexOf('.');
            call(Class.forName(parts[0].substring(0, dot)), parts[0].substring(dot + 1), parts);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Where overloads take as many arguments, a number goes to the one that takes a number. */
    private static void call(Class<?> cls, String name, String[] parts) throws Exception {
        // Pass 0 accepts only an overload with a primitive parameter; pass 1 accepts any whose
        // arguments convert. For "updateUmengEvent, score, 12.6", a (String, double) overload wins
        // in pass 0; for "buy, coins" the double parse fails, so the (String, String) overload is
        // taken in pass 1.
        for (int pass = 0; pass < 2; pass++) {
            for (Method method : cls.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if (!method.getName().equals(name) || types.length != parts.length - 1) {
                    continue;
                }
                Object[] args = new Object[types.length];
                boolean number = pass == 1;
                try {
                    for (int i = 0; i < args.length; i++) {
                        args[i] = convert(types[i], parts[i + 1]);
                        number |= types[i].isPrimitive();
                    }
                } catch (NumberFormatException e) {
                    // An argument that will not parse rules this overload out in both passes.
                    continue;
                }
                if (number) {
                    method.invoke(null, args);
                    return;
                }
            }
        }
        // Reached when no public method has this name and argument count, or when no overload's
        // arguments parse.
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + (parts.length - 1) + " arguments");
    }

    /**
     * Only int, double and boolean are converted, and any other parameter gets the raw string;
     * Boolean.parseBoolean never throws and gives false for anything but "true" in any case.
     */
    private static Object convert(Class<?> type, String arg) {
        if (type == int.class) {
            return Integer.parseInt(arg);
        } else if (type == double.class) {
            return Double.parseDouble(arg);
        } else if (type == boolean.class) {
            return Boolean.parseBoolean(arg);
        }
        return arg;
    }
}
