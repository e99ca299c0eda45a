/*
 * Drives the H5 game shell under Robolectric. The activity opens on a login layout, signs in
 * through GameServiceSDK, and then swaps its content for a web view that loads the game URL with a
 * JavaScript bridge. Tests reach the page through the first child of the content frame and its
 * ShadowWebView. They poll with waitFor because sign-in completes through the main looper.
 */
package com.ixrilio.h5game.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.UserResult;
import com.ixrilio.h5game.app.H5GameJS;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import static mobi.zendanix.integrate.game.TestApp.logged;
import static mobi.zendanix.integrate.game.TestApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 shell as the app starts it, the channel and platform stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {
    /**
     * Its game_id, packet_id and version match the values MyActivityTest pins on Constants.
     */
    private static final String GAME_URL = "http://www.h5-game.example/game/index.html?game_id=2"
            + "&screen_orient=1&packet_id=1000&version=1.0.0&isclient=1";
    private ActivityController<H5GameActivity> controller;
    private H5GameActivity activity;

    /**
     * The activity is not built here, so a test can set the next sign-in answer before start
     * creates it.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.freshSdk();
    }

    private void start() {
        controller = Robolectric.buildActivity(H5GameActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Returns the login RelativeLayout before sign-in and the web view after it.
     */
    private View content() {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The game page, once the web view is shown. */
    private WebView page() {
        View view = content();
        // The SDK web view wraps a platform WebView, and getView unwraps it so Robolectric's
        // shadow applies; any other content gives null.
        return view instanceof com.tencent.smtt.sdk.WebView
                ? (WebView) ((com.tencent.smtt.sdk.WebView) view).getView() : null;
    }

    private ShadowWebView signedIn() throws Exception {
        waitFor(() -> page() != null);
        return shadowOf(page());
    }

    /**
     * Native graphics mode lets the bitmap and nine-patch backgrounds decode for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void opensOnLoginThenSignsInAndHandsTheAccountToThePage() throws Exception {
        start();
        RelativeLayout login = (RelativeLayout) content();
        BitmapDrawable background = (BitmapDrawable) ((ImageView) login.getChildAt(0)).getDrawable();
        assertEquals(64, background.getBitmap().getWidth());
        assertTrue(((Button) login.getChildAt(1)).getBackground() instanceof NinePatchDrawable);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(Constants.LANDSCAPE, Constants.SCREENT_ORIENT);

        ShadowWebView page = signedIn();
        assertEquals(GAME_URL, page.getLastLoadedUrl());
        assertTrue(page.getJavascriptInterface("zendanix_h5app") instanceof H5GameJS);
        assertTrue(H5GameJS.loginAccount.startsWith("zx"));

        // A finished load injects getUser with the quoted account and session id. A later finished
        // load on about:blank does not load the call again.
        page.getWebChromeClient().onProgressChanged(page(), 100);
        assertEquals("javascript:getUser(" + JSONObject.quote(H5GameJS.loginAccount) + ","
                + JSONObject.quote(H5GameJS.sessionId) + ")", page.getLastLoadedUrl());
        page().loadUrl("about:blank");
        page.getWebChromeClient().onProgressChanged(page(), 100);
        assertEquals("about:blank", page.getLastLoadedUrl());
    }

    @Test
    public void loginButtonSignsInAfterAFailedSignIn() throws Exception {
        UserResult refused = new UserResult();
        // rtnCode 1 refuses the sign-in, which is logged with the result's text and leaves no
        // page. The login button (child 1) then signs in with the default answer.
        refused.rtnCode = 1;
        GameServiceSDK.setNextLoginResult(refused);
        start();
        waitFor(() -> logged("zendanix_debug", "登录失败 s = " + refused) == 1);
        assertNull(page());
        ((RelativeLayout) content()).getChildAt(1).performClick();
        assertEquals(GAME_URL, signedIn().getLastLoadedUrl());
    }

    @Test
    public void bridgeLogsOutAndPays() throws Exception {
        start();
        H5GameJS bridge = (H5GameJS) signedIn().getJavascriptInterface("zendanix_h5app");
        // Logout puts the login layout back, and the page returns once the shell signs in again.
        // The pay then gets the default cancel answer.
        bridge.logout();
        assertTrue(content() instanceof RelativeLayout);
        signedIn();
        bridge.pay("{\"gameServerId\":1,\"cpOrderId\":\"c1\",\"totalFee\":6,\"ratio\":10,\"coinName\":\"元宝\"}");
        waitFor(() -> logged("zendanix_debug", "支付取消") == 1);
    }

    @Test
    public void linksAndNewIntents() throws Exception {
        start();
        ShadowWebView page = signedIn();
        // A link with a non-web scheme is handed to the system as an ACTION_VIEW intent, while an
        // https link stays in the web view.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(page(), "weixin://wap/pay?id=1"));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("weixin://wap/pay?id=1", opened.getDataString());
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(page(), "https://www.h5-game.example/b"));

        // A new intent's URL extra is loaded, but a javascript: URL is not, so the last loaded URL
        // stays the earlier one.
        controller.newIntent(new Intent().putExtra("URL", "https://www.h5-game.example/next"));
        assertEquals("https://www.h5-game.example/next", page.getLastLoadedUrl());
        controller.newIntent(new Intent().putExtra("URL", "javascript:alert(1)"));
        assertEquals("https://www.h5-game.example/next", page.getLastLoadedUrl());
    }

    @Test
    public void backConfirmFinishes() throws Exception {
        start();
        // Back asks for confirmation, and the positive button finishes the activity.
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.isFinishing());
    }
}
