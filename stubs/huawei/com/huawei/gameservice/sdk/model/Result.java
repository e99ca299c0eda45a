/*
 * Stand-in for the Huawei game service's result type: rtnCode 0 is success.
 */
package com.huawei.gameservice.sdk.model;

public class Result {
    public int rtnCode;
}
