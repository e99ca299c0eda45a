package mobi.zendanix.integrate.game;

import android.app.Application;
import android.os.Looper;

import java.util.concurrent.Callable;

import mobi.zendanix.integrate.game.method.GameMethod;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one platform stand-in per sandbox, a fresh SDK per test (as a new process
 * would have), and a bounded wait for work that comes back through the main looper.
 */
public class TestApp {
    private static PlatformServer platform;

    public static PlatformServer platform() throws Exception {
        // The static lives per Robolectric sandbox, so each sandbox starts one server.
        if (platform == null) {
            platform = PlatformServer.start();
        }
        // Runs on every call, so the current sandbox's traffic goes through this server.
        platform.useAsProxy(); // each Robolectric sandbox has its own server
        return platform;
    }

    /** Starts the platform stand-in and makes the SDK anew, as GameApplication.onCreate does. */
    public static void freshSdk() throws Exception {
        platform();
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the instance makes getInstance build a new SDK, as a new process would.
        DefaultGameMethod.instance = null;
        GameMethod.getInstance(app).applicationInit(app);
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails after 10 seconds. Each turn idles the main looper, where callbacks arrive, then
        // sleeps 20 ms for background threads.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** How often the app logged msg under tag. */
    public static int logged(String tag, String msg) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // Only an exact message match counts, not a substring.
            if (item.msg.equals(msg)) {
                count++;
            }
        }
        return count;
    }
}
