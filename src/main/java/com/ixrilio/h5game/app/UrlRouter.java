/*
 * Decides whether a URL the WebView meets stays in it or goes to another app.
 */
package com.ixrilio.h5game.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixrilio.h5game.util.DebugLog;

/**
 * 网页链接留在webView中，其他协议（支付、拨号等）交给系统打开
 */
public class UrlRouter {

    /**
     * @return true 表示已由系统处理，webView 不再加载
     */
    public static boolean route(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Only http and https stay; any other scheme, or none at all, becomes an ACTION_VIEW
        // intent.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            DebugLog.log("no activity for " + url);
        }
        // True even when no app could open it, so the WebView never loads such a URL.
        return true;
    }
}
