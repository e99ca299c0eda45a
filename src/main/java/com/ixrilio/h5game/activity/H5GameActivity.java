/*
 * Hosts an HTML5 game inside a WebView that is opened only after a game SDK login. onCreate reads
 * a JSON asset to build the game URL, picks the screen orientation from its screen_orient query
 * parameter, registers SDK listeners and shows a native login screen. When the SDK initialises,
 * gameJS is asked to log in. A successful login stores the account and session in static fields on
 * H5GameJS and builds a fresh WebView. When that page first reaches full progress, the WebView
 * calls the page's getUser function once. Logout returns to the login screen and prompts again. A
 * confirmed exit finishes the activity and then ends the process in onDestroy. The loggedIn,
 * loginCallbackSent and exitConfirmed flags are shared between the SDK listeners and the WebView
 * callbacks.
 */
package com.ixrilio.h5game.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixrilio.h5game.app.H5GameJS;
import com.ixrilio.h5game.app.UrlRouter;
import com.ixrilio.h5game.util.AssetReader;
import com.ixrilio.h5game.util.DebugLog;
import com.ixrilio.h5game.util.PreferenceUtil;
import com.ixrilio.h5game.util.DensityUtil;
import com.ixrilio.h5game.util.DrawableUtil;
import com.ixrilio.h5game.util.StringUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5游戏界面
 *
 */
public class H5GameActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until the first successful login. It is replaced on every later login and is not
     * destroyed on logout.
     */
    private WebView webView;
    /**
     * Exposed to page scripts as zendanix_h5app. It also drives login and exit requests from
     * native code.
     */
    private H5GameJS gameJS;

    private boolean loggedIn; //是否登录成功过
    /**
     * Reset to false on every login, so each new WebView page delivers getUser exactly once.
     */
    private boolean loginCallbackSent; //是否已执行过登录成功通知回调
    /**
     * Only a confirmed exit sets this, and onDestroy then terminates the process.
     */
    private boolean exitConfirmed; //是否已执行过退出游戏通知回调

    private RelativeLayout loginLayout;

    /**
     * Built once in onCreate without the isclient parameter, and replaced by a valid URL arriving
     * in onNewIntent.
     */
    private String url;
    private String screenOrient;

    /**
     * 初始化
     */
    private GameSDKInitListener initListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            showLog("初始化成功");
            // Login starts automatically as soon as initialisation succeeds. The button on the
            // login screen calls the same method again if the user needs to retry.
            gameJS.login();
        }

        @Override
        public void onInitFailed(int code, String s) {
            showToast("初始化失败");
            showLog("初始化失败");
        }
    };

    /**
     * 登录
     */
    private GameSDKLoginListener loginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int code, String s) {
            showToast("登录失败");
            showLog("登录失败 s = " + s);
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            showLog("登陆成功");
            loggedIn = true;
            loginCallbackSent = false;
            H5GameJS.loginAccount = userInfo.getLoginAccount();
            H5GameJS.sessionId = userInfo.getSessionId();
            // Each login builds a new WebView, which destroys the previous one and clears its
            // cookies.
            initWebView(); //登录成功后，显示webView
        }

        @Override
        public void onLoginCancel() {
            showToast("登录取消");
            showLog("登录取消");
        }
    };

    /**
     * 注销
     */
    private GameSDKLogoutListener logoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            showLog("登出成功");
            // Logout blanks both values, and loggedIn becomes false, so getUser is not sent again
            // until a new login resets them.
            H5GameJS.loginAccount = "";
            H5GameJS.sessionId = "";
            loggedIn = false;
            if (loginLayout == null) {
                createLoginLayout();
            }
            // The WebView is not destroyed here; it stays alive, off screen, until the next login
            // or onDestroy.
            setContentView(loginLayout);
            gameJS.login();
        }

        @Override
        public void onLogoutFailed(int code, String s) {
            showToast("登出失败");
            showLog("登出失败");
        }
    };

    /**
     * 支付
     */
    private GameSDKPaymentListener paymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
            showLog("支付成功");
        }

        @Override
        public void onPayFailed(int code, String s) {
            showToast("支付失败");
            showLog("支付失败");
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
            showLog("支付取消");
        }
    };

    /**
     * 退出游戏
     */
    private GameSDKExitListener exitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int code, String s) {
            showLog("确定退出");
            // Exit sets the account to null, while logout sets it to an empty string.
            H5GameJS.loginAccount = null;
            exitConfirmed = true;
            finish();
        }

        @Override
        public void onCancel(int code, String s) {
            showLog("退出取消");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so gameJS already exists while BaseActivity's onCreate
        // runs.
        gameJS = new H5GameJS(H5GameActivity.this);
        super.onCreate(savedInstanceState);
        DebugLog.log("H5GameActivity  onCreate");

        // 开启硬件加速
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        String json = AssetReader.readText(H5GameActivity.this, "h5data.sm");
        DebugLog.log("data_theme = " + json);

        try {
            JSONObject dataJson = new JSONObject(json);

            // A stored ZENDANIX_PACKET_ID takes precedence. Otherwise the default is (game id - 1)
            // * 1000, so a game id of 3 gives 2000, and a missing id gives (0 - 1) * 1000 = -1000.
            int packid = PreferenceUtil.getInt(this, "ZENDANIX_PACKET_ID", (dataJson.optInt("ZENDANIX_H5GAME_ID", 0) - 1) * 1000);
            String gameurl = dataJson.optString("ZENDANIX_H5GAME_URL", "");

            // Parameters are appended with "&", so the configured URL must already contain a query
            // string. For example, a base ending in "?a=1" becomes
            // "?a=1&packet_id=2000&version=1.0.0".
            url = gameurl + "&packet_id=" + packid + "&version=1.0.0";

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //设置屏幕横屏竖屏状态 start
        screenOrient = Uri.parse(url).getQueryParameter("screen_orient");
        Log.v("zendanix_debug", "screen_orient " + screenOrient);

        // The value "1" selects landscape and any other value selects portrait. If the parameter
        // is absent, no orientation is requested and the SDK is not told one.
        if (screenOrient != null) {
            if (screenOrient.equals("1")) {
                DebugLog.log("设置info_landscape");
                GameMethod.setScreentOrient(Constants.LANDSCAPE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                DebugLog.log("设置info_portrait");
                GameMethod.setScreentOrient(Constants.PORTRAIT);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        //设置屏幕横屏竖屏状态 end

        GameMethod.setDebug(false);
        GameMethod.getInstance().setGameName("幻剑修仙");
        GameMethod.getInstance().setGameSDKInitListener(initListener);
        GameMethod.getInstance().setGameSDKLoginListener(loginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(logoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(paymentListener);
        GameMethod.getInstance().setGameSDKExitListener(exitListener);
        // Runs after all five listeners are set, so the SDK receives the activity with its
        // callbacks already in place.
        GameMethod.getInstance().onCreate(this);

        // Built here and kept for reuse by the logout path. screenOrient must already be set,
        // because the button margin depends on it.
        if (loginLayout == null) {
            createLoginLayout(); //登录界面
        }
        setContentView(loginLayout);
    }

    private void showToast(final String s) {
        // Posts to the UI thread, so SDK callbacks can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(H5GameActivity.this, s, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLog(String s) {
        Log.d("zendanix_debug", s);
    }

    @Override
    public void onStop() {
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameMethod.getInstance().onDestroy(this);
        // Null when no login ever succeeded.
        if (webView != null) {
            webView.destroy();
        }

        try {
            // Only the exit-confirmed path kills the process; any other destruction of the
            // activity leaves it running.
            if (exitConfirmed) {
                System.exit(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    /**
     * 初始H5游戏页面的登陆界面
     */
    @SuppressLint("NewApi")
    private void createLoginLayout() {
        loginLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        loginLayout.setLayoutParams(params);

        ImageView backImg = new ImageView(this);
        // The same fill-parent parameters serve both the layout and the background image, so the
        // image covers the whole screen and is cropped to keep its aspect ratio.
        backImg.setLayoutParams(params);
        backImg.setImageDrawable(DrawableUtil.getBitmapDrawable("login_bg.png"));
        backImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        loginLayout.addView(backImg);

        Button loginButton = new Button(this);
        // The button is 200 by 50 dip, centred horizontally and pinned to the bottom edge.
        RelativeLayout.LayoutParams paramsBtn = new RelativeLayout.LayoutParams(
                DensityUtil.getDip(this, 200),
                DensityUtil.getDip(this, 50)
        );
        paramsBtn.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsBtn.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The bottom margin is 50 dip in landscape and 100 dip in portrait. When screen_orient was
        // absent, the button gets no margin and sits on the bottom edge.
        if (screenOrient != null) {
            if (screenOrient.equals("1")) {
                paramsBtn.setMargins(0, 0, 0, DensityUtil.getDip(this, 50));
            } else {
                paramsBtn.setMargins(0, 0, 0, DensityUtil.getDip(this, 100));
            }
        }

        loginButton.setBackground(DrawableUtil.getNinePatchDrawable("login_btn.9.png"));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gameJS.login(); //单击该按钮后执行登录，登录后，进入H5游戏界面
            }
        });
        loginLayout.addView(loginButton, paramsBtn);
    }

    /**
     * 初始H5游戏界面的webView
     */
    @SuppressWarnings({"deprecation", "unused"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWebView() {
        // Destroying the previous WebView first means repeated logins never leave two live
        // instances.
        if (webView != null) {
            webView.destroy();
        }
        webView = new WebView(this);

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing cookies, cache, history and form data means nothing from a previous account's
        // session carries into the new page.
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();
        webView.addJavascriptInterface(gameJS, "zendanix_h5app");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.log("shouldOverrideUrlLoading  url = " + url);
                // UrlRouter decides every navigation; if it returns true, the WebView does not
                // load that URL itself.
                return UrlRouter.route(H5GameActivity.this,url);
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // No request is intercepted; every resource loads normally.
                return super.shouldInterceptRequest(view, request);
            }

        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); // 开启JavaScript的支持
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置缓存模式
        webSettings.setGeolocationEnabled(true); // 启用地理定位
        webSettings.setAppCacheEnabled(true); // 开启 Application Caches 功能
        webSettings.setAllowUniversalAccessFromFileURLs(true);//允许跨域
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持通过JS打开新窗口
        webSettings.setSavePassword(false); // 关闭密码保存提醒
        webSettings.setSupportZoom(true); // support zoom
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        String appCacheDir = getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);

        // On API 16 and above, the same setter is looked up and invoked again by reflection. Any
        // lookup or invocation failure is silently ignored, leaving the direct call above in
        // effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method method = webView.getSettings().getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (method != null) {
                    method.invoke(webView.getSettings(), true);
                }
            } catch (Exception e) {
            }
        }

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
                // Every request is granted 5 * 1024 * 1024 = 5,242,880 bytes, regardless of the
                // requested or estimated size.
                quotaUpdater.updateQuota(5 * 1024 * 1024);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                DebugLog.log("progress= " + progress);
                // Page loads can report full progress more than once. The loginCallbackSent flag
                // limits getUser to the first time after each login, and only while both values
                // are non-empty and a login has succeeded.
                if (progress == 100) {
                    if (!StringUtil.isEmpty(H5GameJS.loginAccount) && !StringUtil.isEmpty(H5GameJS.sessionId) && loggedIn && !loginCallbackSent) {
                        DebugLog.log("执行登录成功回调  loginAccount =" + H5GameJS.loginAccount);
                        // 以JS字符串字面量传入，防止脚本注入
                        view.loadUrl("javascript:getUser(" + JSONObject.quote(H5GameJS.loginAccount) + "," + JSONObject.quote(H5GameJS.sessionId) + ")");
                        loginCallbackSent = true;
                    }
                }
            }
        });
        webView.requestFocus();

        // Only this first load carries the isclient parameter. The stored url field does not
        // include it.
        String urls = url + "&isclient=1";//为H5游戏指定当前运行环境为客户端
        DebugLog.log("添加参数后=" + urls);
        webView.loadUrl(urls);
        // Replacing the content view swaps the login screen for the game page.
        setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onBackPressed() {
        // Back never closes the activity directly. Closing happens only when the exit listener's
        // onExit runs.
        gameJS.exit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameMethod.getInstance().onNewIntent(this, intent);

        // Before the first login there is no WebView, so a URL extra arriving then is ignored.
        if (webView != null) {
            String newUrl = intent.getStringExtra("URL");
            // Only http or https URLs replace the current page. A missing extra, or any other
            // scheme, leaves the page unchanged.
            if (isWebUrl(newUrl)) {
                url = newUrl;
                // History is cleared before loading the new URL.
                webView.clearHistory();
                DebugLog.log("===onNewIntent=====url = " + url);
                webView.loadUrl(url);
            }
        }
    }

    private static boolean isWebUrl(String value) {
        if (value == null) {
            return false;
        }
        // The scheme check ignores case, so "HTTPS" is accepted. A relative string has no scheme,
        // which yields null, and that never equals either value.
        String scheme = Uri.parse(value).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }
}
