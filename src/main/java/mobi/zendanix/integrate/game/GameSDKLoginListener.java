/*
 * Login outcome; success carries the verified account and session as UserInfo.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);

    void onLoginCancel();
}
