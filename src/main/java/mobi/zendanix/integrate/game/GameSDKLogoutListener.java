/*
 * Logout outcome; DefaultGameMethod reports failure when no account is held.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);
}
