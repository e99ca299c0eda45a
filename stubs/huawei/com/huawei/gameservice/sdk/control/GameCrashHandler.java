/*
 * Stand-in for the Huawei game service's crash callback type; only the members this app calls.
 */
package com.huawei.gameservice.sdk.control;

public interface GameCrashHandler {
    void onCrash(String stackInfo);
}
