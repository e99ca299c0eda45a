/*
 * Reads one int from the app's default shared preferences, giving defValue when the key is absent.
 */
package com.ixrilio.h5game.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtil {

    public static int getInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }
}
