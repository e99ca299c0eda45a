package mobi.zendanix.integrate.game;

/**
 * The signed-in account as the platform's login verification gives it.
 */
public class UserInfo {
    private String loginAccount;
    private String sessionId;

    /**
     * On the VerifyParser path both keys are required, so neither value is null.
     */
    public UserInfo(String loginAccount, String sessionId) {
        this.loginAccount = loginAccount;
        this.sessionId = sessionId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public String getSessionId() {
        return sessionId;
    }
}
