package mobi.zendanix.integrate.game.method;

import android.content.Context;

/**
 * The channel's implementation as GameMethod sees it.
 */
public class ChannelGameMethod extends BaseGameMethod {

	/**
	 * Protected, so it is created only from this package or a subclass.
	 */
	protected ChannelGameMethod(Context context) {
		super(context);
	}
}
