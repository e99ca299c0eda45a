/*
 * Decodes images from the asset folder into drawables, either as plain bitmaps or, when the
 * decoded bitmap carries a nine-patch chunk, as stretchable nine-patches; both getters return null
 * when the image is missing or can't be decoded.
 */
package com.ixrilio.h5game.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Images of the app's assets/ folder, read through the class loader (no Context needed).
 */
public class DrawableUtil {

    private static Bitmap decode(String name) {
        // The class loader finds the file as a packaged "assets/" entry, so no Context or
        // AssetManager is needed.
        InputStream in = DrawableUtil.class.getClassLoader().getResourceAsStream("assets/" + name);
        if (in == null) {
            DebugLog.log("no asset " + name);
            return null;
        }
        try {
            // decodeStream returns null for data it can't decode; the stream is closed either way.
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                DebugLog.log("close " + name + ": " + e);
            }
        }
    }

    public static Drawable getBitmapDrawable(String name) {
        Bitmap bitmap = decode(name);
        // Resources.getSystem() supplies display metrics without an application Context.
        return bitmap == null ? null : new BitmapDrawable(Resources.getSystem(), bitmap);
    }

    /**
     * Stretches as a nine-patch when the image carries nine-patch data, else as a plain bitmap.
     */
    public static Drawable getNinePatchDrawable(String name) {
        Bitmap bitmap = decode(name);
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        // A missing or invalid chunk falls back to a plain bitmap; the nine-patch gets zero
        // padding.
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(Resources.getSystem(), bitmap, chunk, new Rect(), name);
        }
        return new BitmapDrawable(Resources.getSystem(), bitmap);
    }
}
