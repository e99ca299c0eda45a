/*
 * Reports SDK initialisation success, or failure with code and message.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}
