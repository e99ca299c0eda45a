/*
 * Writes debug-level logcat messages under one fixed tag, with no on/off switch.
 */
package com.ixrilio.h5game.util;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "zendanix_debug";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
