/*
 * Stand-in for the Huawei game service's sign-in result; only the fields this app reads.
 */
package com.huawei.gameservice.sdk.model;

public class UserResult extends Result {
    public String playerId;
    public String ts;
    public String gameAuthSign;
    public Integer isAuth;
    public Integer isChange;

    @Override
    public String toString() {
        return "UserResult{rtnCode=" + rtnCode + ", playerId=" + playerId + ", isAuth=" + isAuth
                + ", isChange=" + isChange + "}";
    }
}
