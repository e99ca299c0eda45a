package mobi.zendanix.integrate.game.method;

/**
 * The channel's parameters, read from the SDK config in applicationInit.
 */
public class GlobalParam {
	/**
	 * SignUtil.pay sends APP_ID and PAY_ID and signs with BUO_SECRET as a Base64 PKCS#8 private
	 * key.
	 */
	public static String APP_ID = "";
	public static String PAY_ID = "";
	public static String PAY_RSA_PUBLIC = "";
	public static String BUO_SECRET = "";
}
