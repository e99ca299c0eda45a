package com.ixrilio.h5game.util;

import android.content.Context;

import java.io.IOException;

import mobi.zendanix.integrate.util.StreamUtil;

public class AssetReader {

    /**
     * @return the asset's UTF-8 text, or null when it can't be read
     */
    public static String readText(Context context, String name) {
        // A missing or unreadable asset is logged and gives null, so callers must check for it.
        try {
            return StreamUtil.readText(context.getAssets().open(name));
        } catch (IOException e) {
            DebugLog.log("readText " + name + ": " + e);
            return null;
        }
    }
}
