package mobi.zendanix.integrate.game;

import android.app.Application;

import mobi.zendanix.integrate.game.method.GameMethod;

/**
 * Creates the SDK before any activity asks for GameMethod.getInstance().
 */
public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Creates the SDK instance, then loads the config asset into Constants before any activity
        // starts.
        GameMethod.getInstance(this).applicationInit(this);
    }
}
