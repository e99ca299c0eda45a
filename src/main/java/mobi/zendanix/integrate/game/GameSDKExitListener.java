/*
 * Receives the exit dialog's result: onExit on confirm, onCancel on cancel.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKExitListener {
    void onExit(int code, String msg);

    void onCancel(int code, String msg);
}
