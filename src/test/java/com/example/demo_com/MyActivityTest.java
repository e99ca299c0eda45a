/*
 * Drives the demo activity under Robolectric against the test GameServiceSDK and the platform
 * server, and checks each outcome by counting the activity's log lines under one tag. Every test
 * starts from freshSdk and a signed-out activity. SDK results come back through the main looper,
 * so checks poll with waitFor. The SDK answers success by default, and a test changes only the
 * next answer with a setNext call placed before the click that uses it.
 */
package com.example.demo_com;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.model.UserResult;
import com.zendanix.sgxz.huawei.R;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.TestApp;
import mobi.zendanix.integrate.game.method.Base64;
import mobi.zendanix.integrate.game.method.GlobalParam;
import mobi.zendanix.integrate.game.method.RsaUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static mobi.zendanix.integrate.game.TestApp.logged;
import static mobi.zendanix.integrate.game.TestApp.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The demo screen as the app starts it, the channel and platform stand-ins answering. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private static final String TAG = "huawei";
    private MyActivity activity;

    /**
     * Waits for exactly one init success, so every test starts only after the channel init has
     * answered.
     */
    @Before
    public void setUp() throws Exception {
        TestApp.freshSdk();
        activity = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitFor(() -> logged(TAG, "初始化成功") == 1);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Counts successes first so this also works for a second sign-in, then waits for exactly one
     * more.
     */
    private void signIn() throws Exception {
        int before = logged(TAG, "登录成功");
        click(R.id.login);
        waitFor(() -> logged(TAG, "登录成功") == before + 1);
    }

    @Test
    public void configAndSignInReachTheChannelAndPlatform() throws Exception {
        assertEquals("10000001", GlobalParam.APP_ID);
        assertEquals("900000000000000001", GlobalParam.PAY_ID);
        assertTrue(GlobalParam.BUO_SECRET.length() > 1000 && GlobalParam.PAY_RSA_PUBLIC.length() > 300);
        assertEquals(1000, Constants.ZENDANIX_PACKET_ID);
        assertEquals(2, Constants.ZENDANIX_GAME_ID);
        assertEquals(1, Constants.ZENDANIX_APP_ID);
        assertEquals("7.2.3.300", Constants.CHANNEL_SDK_VERSION);
        assertEquals("1.0.0", Constants.APP_VERSION_NAME);

        // Sign-in must verify the session with the platform and push the player info, which
        // GameServiceSDK then keeps.
        signIn();
        assertTrue(MyActivity.loginAccount.startsWith("zx"));
        assertTrue(TestApp.platform().getCalls()
                .contains("https://www.sdk-api.example/api/lyzh/verify_session_id"));
        Map<String, String> player = GameServiceSDK.getPlayerInfo();
        assertEquals("99", player.get("gameRank"));
        assertEquals("无名", player.get("gameRole"));
        assertEquals("十一区XXX", player.get("gameArea"));
        assertEquals("XX公会", player.get("gameSociaty"));
        // The login event reaches the platform asynchronously, so the test polls for one that
        // carries the same account.
        waitFor(() -> {
            for (JSONObject event : TestApp.platform().getEvents()) {
                if (Constants.RH_SDK_LOGIN.equals(event.getString("FLAG"))
                        && MyActivity.loginAccount.equals(event.getString("LOGIN_ACCOUNT"))) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void channelInitFailureIsReported() throws Exception {
        // The override holds for one init only: the setUp activity has already logged success, so
        // the second activity adds the single failure while the success count stays at 1.
        GameServiceSDK.setNextInitResult(1);
        Robolectric.buildActivity(MyActivity.class).setup();
        waitFor(() -> logged(TAG, "初始化失败") == 1);
        assertEquals(1, logged(TAG, "初始化成功"));
    }

    @Test
    public void logoutFailsSignedOutAndSignsInAgainAfterSuccess() throws Exception {
        // Logging out before any sign-in fails. After a successful logout the activity signs in
        // again, which raises the success count to 2.
        click(R.id.logout);
        assertEquals(1, logged(TAG, "登出失败"));
        signIn();
        click(R.id.logout);
        assertEquals(1, logged(TAG, "登出成功"));
        waitFor(() -> logged(TAG, "登录成功") == 2);
    }

    @Test
    public void exitCancelThenConfirm() throws Exception {
        click(R.id.exit);
        // Cancel leaves the activity running, and confirm then finishes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> logged(TAG, "退出取消") == 1);
        assertFalse(activity.isFinishing());
        click(R.id.exit);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> logged(TAG, "确定退出") == 1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signInFailures() throws Exception {
        // A result that claims isAuth 1 with a bad gameAuthSign fails, and so does an empty one
        // with no player id.
        UserResult forged = new UserResult();
        forged.playerId = "p1";
        forged.ts = "1";
        forged.isAuth = 1;
        forged.gameAuthSign = "AAAA";
        GameServiceSDK.setNextLoginResult(forged);
        click(R.id.login);
        waitFor(() -> logged(TAG, "登录失败") == 1);

        GameServiceSDK.setNextLoginResult(new UserResult());
        click(R.id.login);
        waitFor(() -> logged(TAG, "登录失败") == 2);
        assertEquals(0, logged(TAG, "登录成功"));
    }

    @Test
    public void payAnswers() throws Exception {
        // Paying while signed out fails. Once signed in, the default answer (returnCode 30000)
        // counts as a cancel, and a success with a bad sign counts as a failure.
        click(R.id.pay);
        waitFor(() -> logged(TAG, "支付失败") == 1);

        signIn();
        click(R.id.pay);
        waitFor(() -> logged(TAG, "支付取消") == 1);

        Map<String, String> paid = new HashMap<>();
        paid.put("returnCode", "0");
        paid.put("errMsg", "success");
        paid.put("orderID", "H1");
        paid.put("amount", "1.00");
        paid.put("sign", "AAAA");
        GameServiceSDK.setNextPayResult(paid);
        click(R.id.pay);
        waitFor(() -> logged(TAG, "支付失败") == 2);

        // A fresh 2048-bit key pair replaces PAY_RSA_PUBLIC so the test can produce a sign that
        // verifies. The signed text joins the amount, errMsg and orderID pairs in key order.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        GlobalParam.PAY_RSA_PUBLIC = Base64.encode(keys.getPublic().getEncoded());
        paid.put("extReserved", ""); // empty: left out of the signed content, as returnCode is
        paid.put("sign", RsaUtil.sign("amount=1.00&errMsg=success&orderID=H1".getBytes("UTF-8"),
                Base64.encode(keys.getPrivate().getEncoded())));
        GameServiceSDK.setNextPayResult(paid);
        click(R.id.pay);
        waitFor(() -> logged(TAG, "支付成功") == 1);
    }

    @Test
    public void floatButtonHidesThenShows() {
        // The float window is already shown once the activity starts, and each click toggles it.
        assertTrue(GameServiceSDK.isFloatWindowShown());
        click(R.id.float_button);
        assertFalse(GameServiceSDK.isFloatWindowShown());
        click(R.id.float_button);
        assertTrue(GameServiceSDK.isFloatWindowShown());
    }

    @Test
    public void base64RoundTripsAndRejectsBrokenInput() {
        // All 256 byte values survive an encode and decode, and input with no Base64 characters
        // decodes to an empty array instead of throwing.
        byte[] bytes = new byte[256];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) i;
        }
        assertArrayEquals(bytes, Base64.decode(Base64.encode(bytes)));
        assertEquals(0, Base64.decode("@#$%").length);
    }
}
