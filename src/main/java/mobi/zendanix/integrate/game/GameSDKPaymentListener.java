/*
 * Payment outcome; DefaultGameMethod calls onPayFailed when ordering fails.
 */
package mobi.zendanix.integrate.game;

public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int code, String msg);

    void onPayCancel();
}
