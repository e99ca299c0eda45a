/*
 * Shared values for the SDK: endpoint strings, result codes with their display texts, event and
 * role-type keys, and a few non-final statics that can be reassigned at runtime.
 * EventReporter.reportEvent reads the device id, package and game ids, app version name and
 * channel SDK version from those statics.
 */
package mobi.zendanix.integrate.game;

public class Constants {
    public static final String TAG = "GameSDK";
    /**
     * Not final, so it can be reassigned at runtime; its default 2 equals LANDSCAPE, and the
     * orientation values are 1, 2 and 4 rather than a sequence.
     */
    public static int SCREENT_ORIENT = 2;
    public static final int PORTRAIT = 1;
    public static final String GET_NOTICE="http://www.sdk-api.example/api/lyzh/get_message";
    public static final String INIT_ACTIVATE="http://www.sdk-api.example/api/lyzh/init";
    public static final String LOGIN_VERIFY="https://www.sdk-api.example/api/lyzh/verify_session_id";
    public static final String GET_ORDER_ID="http://www.sdk-api.example/api/lyzh/get_order_id";
    public static final String PAY_CALLBACK="http://www.sdk-api.example/api/lyzh/pay_notify";
    public static final String STRONG_UPDATE="http://www.sdk-api.example/api/sdk/get_update_tips";
    public static final int LANDSCAPE = 2;
    public static final int AUTO_SCREENT = 4;
    /**
     * Codes mean something only within their own group: 0 is success for init, login, logout and
     * pay but confirm for exit, and 1 is cancel for login, pay and exit yet failure for logout.
     */
    public static final int INIT_SUCCESS = 0;
    public static final int INIT_FAIL = -1;
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAIL = -1;
    public static final int LOGIN_CANCEL = 1;
    public static final int LOGOUT_SUCCESS = 0;
    public static final int LOGOUT_FAIL = 1;
    public static final int EXIT_CANCEL=1;
    public static final int EXIT_CONFIRM=0;
    public static final int PAY_SUCCESS = 0;
    public static final int PAY_FAIL = -1;
    public static final int PAY_CANCEL = 1;
    public static final int PAY_UNKNOWN = 2;
    public static final int PAY_FINISH = 3;
    /**
     * Each STRING_ text pairs with the int code of the same suffix, for example STRING_PAY_FINISH
     * with PAY_FINISH 3.
     */
    public static final String STRING_INIT_SUCCESS =
            "初始化成功";
    public static final String STRING_INIT_FAIL = "初始化失败";
    public static final String STRING_LOGIN_SUCCESS =
            "登录成功";
    public static final String STRING_LOGIN_FAIL = "登录失败";
    public static final String STRING_LOGIN_CANCEL =
            "登录取消";
    public static final String STRING_LOGOUT_SUCCESS =
            "登出成功";
    public static final String STRING_LOGOUT_FAIL = "登出失败";
    public static final String STRING_PAY_SUCCESS =
            "支付成功";
    public static final String STRING_PAY_FAIL = "支付失败";
    public static final String STRING_PAY_UNKNOWN =
            "支付未知";
    public static final String STRING_PAY_CANCEL = "支付取消";
    public static final String STRING_PAY_FINISH = "操作完成";
    public static final String STRING_EXIT_CONFIRM = "确定退出游戏";
    public static final String STRING_EXIT_CANCEL = "取消退出游戏";
    public static final String KEY_CREATE_ROLE = "role_create";
    public static final String KEY_ENTER_SERVER = "role_login";
    public static final String KEY_LEVEL_UP = "role_lvlup";
    public static final String KEY_GAIN_GAME_COIN = "coin_get";
    public static final String KEY_CONSUM_GAME_COIN = "coin_consume";
    public static final String STRING_DEVICE_ID = "device_id";
    private static final String EMPTY = "";
    /**
     * These start at 0 and can be overwritten at runtime; reportEvent sends the packet and game
     * ids as PACKAGE_ID and GAME_ID.
     */
    public static int ZENDANIX_PACKET_ID = 0;
    public static int ZENDANIX_GAME_ID = 0;
    public static int ZENDANIX_APP_ID = 0;
    public static final String ROLE_CREATE_TIME = "role_create_time";
    public static final String ROLE_TYPE = "role_type";
    public static final String ROLE_TYPE_CREATE_ROLE = "createRole";
    public static final String ROLE_TYPE_ENTER_SERVER = "enterServer";
    public static final String ROLE_TYPE_LEVEL_UP = "levelUp";
    public static final String ROLE_TYPE_EXIT_SERVER = "exitServer";
    public static final String ROLE = "http://www.sdk-api.example/api/tc_sdk/role";
    /**
     * Target of EventReporter.reportEvent, which posts its {"data":[...]} body here.
     */
    public static final String EVENT_RECORD="http://tj.stat-api.example/api/stat/event";
    public static final String ROLE_RECORD="http://tj.stat-api.example/api/stat/role";
    /**
     * Reassignable at runtime; reportEvent copies these three into DEVICE_CODE, APP_VERSION and
     * CHANNEL_SDK_VERSION.
     */
    public static  String DEVICE_ID = "";
    public static String APP_VERSION_NAME = "";
    public static String CHANNEL_SDK_VERSION = "";
    public static final String HTTP_HEAD = "http://";
    public static final String HTTPS_HEAD = "https://";
    public static final String RH_SDK_SM_PAY="csdk_sm_pay";
    /**
     * reportEvent compares an event's flag with this value to decide whether PAY_TYPE goes into
     * the payload.
     */
    public static final String RH_SDK_SM_PAY_TYPE="csdk_sm_pay_type";
    public static final String RH_SDK_LOGIN="csdk_login";
    /**
     * Sent as SDK_LABEL and PLATFORM by reportEvent; PLATFORM is a string here although EventInfo
     * keeps an int platform.
     */
    public static final String RH_SDK_LABEL="csdk";
    public static final String RH_SDK_PLATFORM="1";
    public static final String RH_SDK_ORDER="csdk_order";
    public static final String RH_SDK_CLOSE_SM_PAY_TYPE="csdk_close_sm_pay_type";
    public static final int STRONG_UPDATE_INIT=0;
    public static final int STRONG_UPDATE_NO=1;
    public static final int STRONG_UPDATE_YES=2;
    public static final String CHANNEL_LABEL_YXF="yxf";
}
