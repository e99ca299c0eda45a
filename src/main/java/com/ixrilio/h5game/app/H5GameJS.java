/*
 * Forwards the page's login, logout, pay and exit calls to the GameMethod singleton, passing the
 * activity that owns the WebView. Every method returns void, so results reach the game only
 * through whatever listeners the SDK was given.
 */
package com.ixrilio.h5game.app;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.ixrilio.h5game.util.DebugLog;

import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏页面与SDK之间的桥（页面中名为 zendanix_h5app）；每个调用都在UI线程执行
 */
public class H5GameJS {
    public static String loginAccount = "";
    public static String sessionId = "";

    /**
     * Used both as the SDK's activity argument and to post work onto its UI thread.
     */
    private final Activity activity;

    public H5GameJS(Activity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void login() {
        // JavaScript interface methods are invoked off the UI thread, so each SDK call is posted
        // with runOnUiThread before it touches any UI.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().login(activity);
            }
        });
    }

    @JavascriptInterface
    public void logout() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().logout(activity);
            }
        });
    }

    /**
     * @param json 键为 PayInfo 的字段名
     */
    @JavascriptInterface
    public void pay(String json) {
        JSONObject data;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            DebugLog.log("pay: " + e);
            return;
        }
        final PayInfo payInfo = new PayInfo();
        // Absent keys fall back to "" for strings and 0 for numbers, so {"appId":"a"} yields
        // gameServerId 0 and totalFee 0.
        payInfo.setAppId(data.optString("appId"));
        payInfo.setGameServerId(data.optInt("gameServerId"));
        payInfo.setCpOrderId(data.optString("cpOrderId"));
        payInfo.setTotalFee(data.optInt("totalFee"));
        payInfo.setRatio(data.optInt("ratio"));
        payInfo.setCoinName(data.optString("coinName"));
        payInfo.setCallBackUrl(data.optString("callBackUrl"));
        // Parsing happens on the calling thread; only the finished PayInfo is handed to the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().pay(activity, payInfo);
            }
        });
    }

    @JavascriptInterface
    public void exit() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().exit(activity);
            }
        });
    }
}
