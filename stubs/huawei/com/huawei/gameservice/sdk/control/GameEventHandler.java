/*
 * Stand-in for the Huawei game service's callback type (the service is not served by any registry
 * reached here); only the members this app calls.
 */
package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

public interface GameEventHandler {
    void onResult(Result result);

    String getGameSign(String appId, String cpId, String ts);
}
