package com.zendanix.sgxz.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import platform.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start, not a test (left out of the test run): does the host's part under Robolectric.
 * Starts the platform stand-in, launches the manifest's launcher activity (or -Dactivity=...),
 * runs the main looper for some seconds, clicks the views named in -Dclick=id,id (as a person
 * would), and prints the app's log.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        PlatformServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // -Dactivity replaces the launcher activity. asSubclass throws if the named class is not
        // an Activity.
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            intent = new Intent().setClassName(app, name);
        }
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idles the main looper for three seconds of real time, so work posted back from other
        // threads gets delivered.
        run(3000);
        // An empty property splits into one empty name, which is skipped.
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                System.out.println("click " + id);
                activity.findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()))
                        .performClick();
                run(3000);
            }
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }

    /**
     * Unlike TestApp.waitFor, this has no condition: it always runs the full time.
     */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
