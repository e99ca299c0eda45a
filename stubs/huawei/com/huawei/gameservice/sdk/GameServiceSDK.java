/*
 * Stand-in for the Huawei game service (sign-in, billing, float window, player info), which no
 * registry reached here serves and which is not rebuilt. It answers at once: init and update
 * checks succeed, sign-in gives this device's player (not isAuth), a payment answers unpaid
 * (returnCode 30000). Only a test's own call (setNextInitResult, setNextLoginResult,
 * setNextPayResult) changes the next answer.
 */
package com.huawei.gameservice.sdk;

import android.app.Activity;
import android.content.Context;

import com.huawei.gameservice.sdk.control.GameCrashHandler;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class GameServiceSDK {
    private static final String PLAYER_ID = UUID.randomUUID().toString().replace("-", "");

    private static GameCrashHandler crashHandler;
    private static boolean floatWindowShown;
    private static Map<String, String> playerInfo;
    private static int nextInitResult;
    private static UserResult nextLoginResult;
    private static Map<String, String> nextPayResult;

    public static void setCrashHandler(Context context, GameCrashHandler handler) {
        crashHandler = handler;
    }

    public static void init(Activity activity, String appId, String cpId, String provider,
                            GameEventHandler handler) {
        int rtnCode = nextInitResult;
        nextInitResult = 0;
        handler.onResult(result(new Result(), rtnCode));
    }

    public static void checkUpdate(Activity activity, GameEventHandler handler) {
        handler.onResult(result(new Result(), 0));
    }

    public static void login(Activity activity, GameEventHandler handler, int authType) {
        UserResult answer = nextLoginResult;
        nextLoginResult = null;
        if (answer == null) {
            answer = new UserResult();
            answer.playerId = PLAYER_ID;
            answer.ts = String.valueOf(System.currentTimeMillis());
            answer.isAuth = 0;
        }
        handler.onResult(answer);
    }

    public static void startPay(Activity activity, Map<String, Object> payInfo,
                                GameEventHandler handler) {
        Map<String, String> answer = nextPayResult;
        nextPayResult = null;
        if (answer == null) {
            answer = new HashMap<String, String>();
            answer.put("returnCode", "30000");
            answer.put("errMsg", "user cancel");
        }
        handler.onResult(new PayResult(new HashMap<String, String>(answer)));
    }

    public static void showFloatWindow(Activity activity) {
        floatWindowShown = true;
    }

    public static void hideFloatWindow(Activity activity) {
        floatWindowShown = false;
    }

    public static void destroy(Activity activity) {
        floatWindowShown = false;
    }

    public static void addPlayerInfo(Activity activity, Map<String, String> info,
                                     GameEventHandler handler) {
        playerInfo = new HashMap<String, String>(info);
        handler.onResult(result(new Result(), 0));
    }

    private static Result result(Result result, int rtnCode) {
        result.rtnCode = rtnCode;
        return result;
    }

    /** For tests: the rtnCode of the next init. */
    public static void setNextInitResult(int rtnCode) {
        nextInitResult = rtnCode;
    }

    /** For tests: the answer to the next sign-in. */
    public static void setNextLoginResult(UserResult result) {
        nextLoginResult = result;
    }

    /** For tests: the answer to the next payment. */
    public static void setNextPayResult(Map<String, String> result) {
        nextPayResult = result;
    }

    public static boolean isFloatWindowShown() {
        return floatWindowShown;
    }

    public static Map<String, String> getPlayerInfo() {
        return playerInfo;
    }

}
