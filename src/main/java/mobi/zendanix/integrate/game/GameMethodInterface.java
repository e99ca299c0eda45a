/*
 * Contract for a game-facing implementation: it receives the host activity's lifecycle callbacks
 * and exposes login, logout, pay, exit, float-button, role and coin operations, plus version and
 * channel queries.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

public interface GameMethodInterface {
    /**
     * This is the only method that takes a Context rather than an Activity.
     */
    void applicationInit(Context applicationContext);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onConfigurationChanged(Activity activity,
                                Configuration newConfig);

    void onRestart(Activity activity);

    /**
     * The arguments match Activity.onActivityResult, so implementations can be fed straight from
     * the host activity's override.
     */
    void onActivityResult(Activity activity, int requestCode,
                          int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);

    String getZendanixVersion();

    String getVersion();

    String getChannelLabel();

    void pay(Activity activity, PayInfo payInfo);

    void exit(Activity activity);

    void login(Activity activity);

    void logout(Activity activity);

    void showFloatButton(Activity activity, boolean isShow);

    void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);
}
