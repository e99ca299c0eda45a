/*
 * Demo screen that wires a game SDK singleton to an activity, with buttons for login, payment,
 * logout, a floating button and exit. onCreate sets orientation and debug mode, registers five
 * result listeners, and then hands the activity to the SDK; every later lifecycle callback is
 * forwarded to the SDK after the framework's own handling. A successful login stores the account
 * in a static field and immediately submits sample role data under it. A successful logout starts
 * a new login. A confirmed exit finishes the activity. All results are written to the log through
 * showToast.
 */
package com.example.demo_com;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zendanix.sgxz.huawei.R;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {
    /**
     * 登录账号
     */
    public static String loginAccount = "";

    private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            showToast("初始化成功");
        }

        @Override
        public void onInitFailed(int code, String s) {
            showToast("初始化失败");
        }
    };

    private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {

        @Override
        public void onLoginFailed(int code, String s) {
            showToast("登录失败");
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            showToast("登录成功");
            loginAccount = userInfo.getLoginAccount();
            saveRoleInfo();
        }

        @Override
        public void onLoginCancel() {
            showToast("登录取消");
        }
    };

    private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            // Logging out goes straight back into the SDK login flow, so the user is prompted
            // again without pressing the login button.
            GameMethod.getInstance().login(MyActivity.this);
        }

        @Override
        public void onLogoutFailed(int code, String s) {
            showToast("登出失败");
        }
    };

    private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
        }

        @Override
        public void onPayFailed(int code, String s) {
            showToast("支付失败");
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
        }
    };

    private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int code, String s) {
            showToast("确定退出");
            // This is the only shown path that closes the activity, because onBackPressed never
            // calls the framework's default handling.
            finish();
        }

        @Override
        public void onCancel(int code, String s) {
            showToast("退出取消");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_com_main);

		// Orientation and debug mode are set through static calls before any listener is
		// registered or the SDK sees the activity.
		GameMethod.setScreentOrient(Constants.LANDSCAPE);
		GameMethod.setDebug(true);
        GameMethod.getInstance().setGameName("烈焰战魂");
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        // Runs last, so all five listeners are already set when the SDK receives the activity.
        GameMethod.getInstance().onCreate(this);
    }

    @Override
    public void onBackPressed() {
        Log.v("zendanix_debug","onBackPressed");
        // Back is turned into an SDK exit request instead of closing the screen, and the activity
        // finishes only if onExit is called back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().exit(MyActivity.this);
            }
        });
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

    /**
     * Holds the value the next float_button click sends. The first click passes false, the second
     * true, and so on, because the flag is flipped after the call.
     */
    boolean isShow=false;
    public void onClick(View view) {
        // Any view id not listed here is ignored.
        switch (view.getId()) {

            case R.id.login:

                GameMethod.getInstance().login(this);
                break;

            case R.id.pay:
                PayInfo payInfo = new PayInfo();
                payInfo.setGameServerId(1);
                // A new random UUID is generated on every click, so each payment request carries a
                // different order id. The other fields are fixed sample values.
                payInfo.setCpOrderId(UUID.randomUUID().toString());
                payInfo.setTotalFee(1);
                payInfo.setRatio(100);
                payInfo.setCoinName("元宝");
                payInfo.setCallBackUrl("http://callback.example/");
                GameMethod.getInstance().pay(this, payInfo);
                break;

            case R.id.logout:
                GameMethod.getInstance().logout(this);
                break;

            case R.id.float_button:
                GameMethod.getInstance().showFloatButton(this, isShow);
                isShow =!isShow;
                break;

            case R.id.exit:
                GameMethod.getInstance().exit(MyActivity.this);
                break;
        }
    }

    private void saveRoleInfo() {
        RoleInfo roleInfo = new RoleInfo();
        // The role id is the account captured at login. Every other field is a fixed sample value.
        roleInfo.setRoleId(loginAccount);
        roleInfo.setRoleName("无名");
        roleInfo.setArea("十一区XXX");
        roleInfo.setSociaty("XX公会");
        roleInfo.setVip("vip10");
        roleInfo.setLevel("99");
        roleInfo.setExtInfo("");
        GameMethod.getInstance().saveRoleInfo(this, roleInfo);
    }

    private void showToast(String content) {
        // Despite its name, no toast is shown; the text is only logged at error level under a
        // fixed tag.
        Log.e("huawei",content);
    }
}
