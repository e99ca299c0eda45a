/*
 * Writes SDK debug messages to the Android log under one fixed tag.
 */
package mobi.zendanix.integrate.util;

import android.util.Log;

public class Logger {
    public static final String TAG = "zendanix";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
