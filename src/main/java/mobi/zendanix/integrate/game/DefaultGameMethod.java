/*
 * Supplies the platform side of the SDK, leaving the channel's init, login and payment start to
 * subclasses. applicationInit loads the config ids and device id into Constants, which
 * deviceParams and pay read for every request. Each platform call builds a JSON body, sends it
 * with ApiRequest and reacts on the main thread: verifyLogin stores loginAccount and notifies
 * loginListener, and pay obtains an order before handing it to startPay. loginAccount is set only
 * by a successful verification and cleared by logout. Listeners are called without null checks, so
 * each must be set before the call that uses it.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import mobi.zendanix.integrate.entity.ApiResult;
import mobi.zendanix.integrate.entity.parser.ResponseParser;
import mobi.zendanix.integrate.event.EventInfo;
import mobi.zendanix.integrate.event.EventReporter;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.model.VerifyResult;
import mobi.zendanix.integrate.model.parser.OrderParser;
import mobi.zendanix.integrate.model.parser.VerifyParser;
import mobi.zendanix.integrate.net.ApiCallback;
import mobi.zendanix.integrate.net.ApiRequest;
import mobi.zendanix.integrate.util.DeviceInfo;
import mobi.zendanix.integrate.util.DeviceInfoProvider;
import mobi.zendanix.integrate.util.StreamUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's platform part: config, activation, login verification, orders and events. A channel
 * extends it with doInit, doLogin and startPay.
 */
public abstract class DefaultGameMethod implements GameMethodInterface {
    /**
     * The SDK config asset read by applicationInit.
     */
    public static final String CONFIG_ASSET = "zendanix_sdk.json";

    /**
     * Returned by getInstance; nothing in this class assigns it, so it stays null until another
     * class sets it.
     */
    protected static DefaultGameMethod instance;
    /**
     * Gates debugLog only; infoLog and the error log in applicationInit always write.
     */
    private static boolean debug = false;

    protected Activity currentActivity;
    /**
     * Starts empty so config is never null, even when the asset can't be read or parsed.
     */
    protected JSONObject config = new JSONObject();

    protected GameSDKInitListener initListener;
    protected GameSDKLoginListener loginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKPaymentListener payListener;
    protected GameSDKExitListener exitListener;

    /**
     * Copied into every reported event; null until setGameName is called.
     */
    private String gameName;
    private String loginAccount;
    /**
     * Set by saveRoleInfo and attached to login and order events; null before the first save.
     */
    private RoleInfo roleInfo;

    protected DefaultGameMethod(Context context) {
    }

    public static DefaultGameMethod getInstance() {
        return instance;
    }

    /**
     * Changes the shared Constants value rather than anything on this instance.
     */
    public static void setScreentOrient(int orient) {
        Constants.SCREENT_ORIENT = orient;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public void setGameSDKInitListener(GameSDKInitListener listener) {
        initListener = listener;
    }

    public void setGameSDKLoginListener(GameSDKLoginListener listener) {
        loginListener = listener;
    }

    public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
        logoutListener = listener;
    }

    public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
        payListener = listener;
    }

    public void setGameSDKExitListener(GameSDKExitListener listener) {
        exitListener = listener;
    }

    /**
     * Logs only after setDebug(true); the flag is static, so it covers every instance.
     */
    protected void debugLog(String msg) {
        if (debug) {
            Log.d(Constants.TAG, msg);
        }
    }

    protected void infoLog(String msg) {
        Log.i(Constants.TAG, msg);
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    protected DeviceInfo getDeviceInfo(Activity activity) {
        return DeviceInfoProvider.getDeviceInfo(activity);
    }

    @Override
    public String getZendanixVersion() {
        return "1.0.0";
    }

    @Override
    public void applicationInit(Context applicationContext) {
        try {
            // One try covers reading and all three ids, so the first failure skips the rest: a
            // config lacking ZENDANIX_GAME_ID still sets the packet id but leaves game id, app id
            // and version name untouched.
            config = new JSONObject(StreamUtil.readText(applicationContext.getAssets().open(CONFIG_ASSET)));
            Constants.ZENDANIX_PACKET_ID = config.getInt("ZENDANIX_PACKET_ID");
            Constants.ZENDANIX_GAME_ID = config.getInt("ZENDANIX_GAME_ID");
            Constants.ZENDANIX_APP_ID = config.getInt("ZENDANIX_APP_ID");
            Constants.APP_VERSION_NAME = applicationContext.getPackageManager()
                    .getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            Log.e(Constants.TAG, "applicationInit: " + e);
        }
        String androidId = Settings.Secure.getString(applicationContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Read outside the try so it is set even when the config fails; null becomes "" so
        // device_id stays in requests, since JSONObject.put drops null values.
        Constants.DEVICE_ID = androidId == null ? "" : androidId;
        Constants.CHANNEL_SDK_VERSION = getVersion();
    }

    /**
     * Called from onCreate, so it runs again for every activity that forwards onCreate.
     */
    protected abstract void doInit(Activity activity);

    /**
     * The default only logs, so without an override login starts nothing.
     */
    protected void doLogin(Activity activity) {
        debugLog("doLogin");
    }

    /**
     * Called on the main thread once the platform has issued an order.
     */
    protected abstract void startPay(Activity activity, PayInfo payInfo, OrderInfo orderInfo);

    /**
     * Common body for activation and login verification, built from the Constants that
     * applicationInit filled plus the activity's device details; pay builds its own body without
     * device fields.
     */
    private JSONObject deviceParams(Activity activity) throws JSONException {
        DeviceInfo deviceInfo = getDeviceInfo(activity);
        JSONObject params = new JSONObject();
        params.put("packet_id", Constants.ZENDANIX_PACKET_ID);
        params.put("game_id", Constants.ZENDANIX_GAME_ID);
        params.put("device_id", Constants.DEVICE_ID);
        params.put("imei", deviceInfo.getImei());
        params.put("imsi", deviceInfo.getImsi());
        params.put("mac", deviceInfo.getMac());
        params.put("model", deviceInfo.getModel());
        params.put("os_version", deviceInfo.getOsVersion());
        return params;
    }

    /**
     * 激活：上报设备信息
     */
    protected void loadSdk(Activity activity, String appId) {
        // The outcome is only logged; no listener hears about activation.
        ApiRequest<ApiResult> request = new ApiRequest<ApiResult>(activity, null,
                new ResponseParser(), new ApiCallback<ApiResult>() {
            @Override
            public void onSuccess(ApiResult result) {
                debugLog("激活成功：" + result.getMessage());
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                debugLog("激活失败：" + errorCode + "，" + errorMessage);
            }
        });
        try {
            JSONObject params = deviceParams(activity);
            // app_id is the caller's string, zendanix_app_id the integer from the config asset.
            params.put("app_id", appId);
            params.put("zendanix_app_id", Constants.ZENDANIX_APP_ID);
            request.execute(Constants.INIT_ACTIVATE, params.toString());
        } catch (JSONException e) {
            // A JSON error here stops the request before it is sent, and no callback runs.
            e.printStackTrace();
        }
    }

    /**
     * 渠道登录成功后，向平台验证并换取登录账号
     */
    protected void verifyLogin(final Activity activity, String appId, String userId, String token,
                               String timestamp) {
        ApiRequest<VerifyResult> request = new ApiRequest<VerifyResult>(activity, null,
                new VerifyParser(), new ApiCallback<VerifyResult>() {
            @Override
            public void onSuccess(VerifyResult result) {
                // Stored before the listener runs, so getLoginAccount already returns the new
                // account inside onLoginSuccess and the login event carries it.
                loginAccount = result.getLoginAccount();
                infoLog("登录验证成功：" + loginAccount);
                // The VerifyResult is itself a UserInfo, so the listener also gets the new session
                // id.
                loginListener.onLoginSuccess(result);
                reportEvent(activity, Constants.RH_SDK_LOGIN, roleInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                debugLog("登录验证失败：" + errorCode + "，" + errorMessage);
                // The platform's error code is only logged; the listener always gets
                // Constants.LOGIN_FAIL with the message.
                loginListener.onLoginFailed(Constants.LOGIN_FAIL, errorMessage);
            }
        });
        try {
            JSONObject params = deviceParams(activity);
            params.put("app_id", appId);
            params.put("user_id", userId);
            params.put("token", token);
            params.put("timestamp", timestamp);
            // Unlike activation, verification also sends the channel label and the channel
            // version.
            params.put("channel_label", getChannelLabel());
            params.put("channel_version", getVersion());
            request.execute(Constants.LOGIN_VERIFY, params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Snapshots gameName and loginAccount at call time, so an event reported after logout has no
     * account.
     */
    private void reportEvent(Activity activity, String flag, RoleInfo role) {
        EventInfo info = new EventInfo();
        info.setGameName(gameName);
        info.setLoginAccount(loginAccount);
        info.setEventFlag(flag);
        info.setSdkVersion(getZendanixVersion());
        info.setChannelLabel(getChannelLabel());
        info.setDeviceInfo(getDeviceInfo(activity));
        info.setRoleInfo(role);
        EventReporter.getInstance(activity).reportEvent(activity, info);
    }

    @Override
    public void onCreate(Activity activity) {
        // Recorded before doInit so the channel's init can already read currentActivity.
        currentActivity = activity;
        doInit(activity);
    }

    /**
     * Like the remaining lifecycle hooks, this only records the activity; nothing else happens
     * unless a subclass overrides it.
     */
    @Override
    public void onStart(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onResume(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onPause(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onStop(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onDestroy(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        currentActivity = activity;
    }

    @Override
    public void onRestart(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        currentActivity = activity;
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        currentActivity = activity;
    }

    @Override
    public void login(Activity activity) {
        currentActivity = activity;
        // Records the activity and defers to doLogin; loginAccount changes only later, in
        // verifyLogin.
        doLogin(activity);
    }

    @Override
    public void logout(Activity activity) {
        // A second logout in a row fails: the first clears the account, so the second finds null
        // and reports LOGOUT_FAIL.
        if (loginAccount == null || loginAccount.length() == 0) {
            logoutListener.onLogoutFailed(Constants.LOGOUT_FAIL, Constants.STRING_LOGOUT_FAIL);
            return;
        }
        // Cleared before onLogoutSuccess, so the listener already sees no account; neither the
        // platform nor the channel is contacted.
        loginAccount = null;
        logoutListener.onLogoutSuccess();
    }

    /**
     * 向平台下单，得到订单号后由渠道发起支付
     */
    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        ApiRequest<OrderInfo> request = new ApiRequest<OrderInfo>(activity, null,
                new OrderParser(), new ApiCallback<OrderInfo>() {
            @Override
            public void onSuccess(OrderInfo orderInfo) {
                // The order event is reported before the channel payment starts, whatever the
                // payment's outcome.
                reportEvent(activity, Constants.RH_SDK_ORDER, roleInfo);
                startPay(activity, payInfo, orderInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                debugLog("下单失败：" + errorCode + "，" + errorMessage);
                // The platform or transport code is dropped; the listener gets Constants.PAY_FAIL
                // with a message such as "HTTP 500".
                payListener.onPayFailed(Constants.PAY_FAIL, errorMessage);
            }
        });
        try {
            JSONObject params = new JSONObject();
            params.put("app_id", payInfo.getAppId());
            params.put("game_server_id", payInfo.getGameServerId());
            params.put("cp_order_id", payInfo.getCpOrderId());
            params.put("total_fee", payInfo.getTotalFee());
            params.put("ratio", payInfo.getRatio());
            params.put("coin_name", payInfo.getCoinName());
            params.put("callback_url", payInfo.getCallBackUrl());
            // With nobody logged in loginAccount is null, and JSONObject.put with null drops the
            // key, so the order request has no login_account.
            params.put("login_account", loginAccount);
            params.put("packet_id", Constants.ZENDANIX_PACKET_ID);
            params.put("game_id", Constants.ZENDANIX_GAME_ID);
            params.put("channel_label", getChannelLabel());
            request.execute(Constants.GET_ORDER_ID, params.toString());
        } catch (JSONException e) {
            // As with verification, a JSON error sends nothing and payListener is never told.
            e.printStackTrace();
        }
    }

    @Override
    public void exit(Activity activity) {
        // Built on the given activity; dismissing it with the back button calls neither listener
        // method.
        new AlertDialog.Builder(activity)
                .setMessage(Constants.STRING_EXIT_CONFIRM + "？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only reports the choice; this code does not finish the activity.
                        exitListener.onExit(Constants.EXIT_CONFIRM, Constants.STRING_EXIT_CONFIRM);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitListener.onCancel(Constants.EXIT_CANCEL, Constants.STRING_EXIT_CANCEL);
                    }
                })
                .show();
    }

    /**
     * Only logs; no button is shown unless a subclass overrides it.
     */
    @Override
    public void showFloatButton(Activity activity, boolean isShow) {
        debugLog("showFloatButton " + isShow);
    }

    @Override
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        // Replaced on every call; later login and order events carry the latest role.
        this.roleInfo = roleInfo;
    }

    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        // Coin events carry a role built from the coin info, not the saved roleInfo.
        reportEvent(activity, Constants.KEY_GAIN_GAME_COIN, coinRole(gameCoinInfo));
    }

    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        reportEvent(activity, Constants.KEY_CONSUM_GAME_COIN, coinRole(gameCoinInfo));
    }

    /**
     * Maps server id and name onto the role's area id and area; other role fields are not set.
     */
    private static RoleInfo coinRole(GameCoinInfo coin) {
        RoleInfo role = new RoleInfo();
        role.setRoleId(coin.getRoleId());
        role.setRoleName(coin.getRoleName());
        role.setLevel(coin.getRoleLevel());
        role.setAreaId(coin.getServerId());
        role.setArea(coin.getServerName());
        role.setVip(coin.getVip());
        role.setSociaty(coin.getSociaty());
        role.setTotalCoin(coin.getTotalCoin());
        return role;
    }
}
