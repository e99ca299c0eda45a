package mobi.zendanix.integrate.model;

import mobi.zendanix.integrate.game.UserInfo;

/**
 * The platform's answer to a login verification: the account it gives and a new session id.
 */
public class VerifyResult extends UserInfo {

    /**
     * Passed straight to onLoginSuccess as the UserInfo.
     */
    public VerifyResult(String loginAccount, String sessionId) {
        super(loginAccount, sessionId);
    }
}
