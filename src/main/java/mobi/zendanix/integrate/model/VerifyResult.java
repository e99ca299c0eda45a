package mobi.zendanix.integrate.model;

public class VerifyResult {
    private final String loginAccount;
    private final String sessionId;

    public VerifyResult(String loginAccount, String sessionId) {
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
