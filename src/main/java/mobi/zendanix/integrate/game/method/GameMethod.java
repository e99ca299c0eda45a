/*
 * Supplies a lazily created singleton: getInstance returns any shared instance that already
 * exists, creating this ChannelGameMethod subclass only when none does.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

public class GameMethod extends ChannelGameMethod {

	private GameMethod(Context context) {
		super(context);
	}

	public static DefaultGameMethod getInstance(Context context) {
		if (instance != null) {
			return instance;
		}

		instance = new GameMethod(context);

		return instance;
	}

}
