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
                long ms = Long.parseLong(line.substring(6).trim());
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                continue;
            }
            String[] parts = line.split("\t");
            int dot = parts[0].lastIndexOf('.');
            Class<?> cls = Class.forName(parts[0].substring(0, dot));
            Method method = find(cls, parts[0].substring(dot + 1), parts.length - 1);
            Object[] args = new Object[parts.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = convert(method.getParameterTypes()[i], parts[i + 1]);
            }
            Log.d("GameExample", line.replace('\t', ' '));
            method.invoke(null, args);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Method find(Class<?> cls, String name, int count) throws NoSuchMethodException {
        for (Method method : cls.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == count) {
                return method;
            }
        }
        throw new NoSuchMethodException(cls.getName() + "." + name + " with " + count + " arguments");
    }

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
