/*
 * Builds the channel payment request: pay gathers seven fields, signs the canonical string from
 * getSignData with GlobalParam.BUO_SECRET as the private key, and starts GameServiceSDK payment
 * with the fields plus sign.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;

import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 支付请求的签名与发起
 */
public class SignUtil {

	/**
	 * 非空参数按键名排序，以 key=value 用 & 连接
	 */
	public static String getSignData(Map<String, String> params) {
		StringBuilder content = new StringBuilder();
		// TreeMap orders keys by case-sensitive string order, e.g. amount, applicationID,
		// extReserved, merchantId, productDesc, productName, requestId.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			// Null or empty values are skipped entirely, so {a=1, b=""} signs as "a=1".
			if (entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			if (content.length() > 0) {
				content.append('&');
			}
			content.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return content.toString();
	}

	public static void pay(Activity activity, String amount, String productName, String productDesc,
			String orderId, String extraInfo, GameEventHandler handler) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("merchantId", GlobalParam.PAY_ID);
		params.put("applicationID", GlobalParam.APP_ID);
		params.put("amount", amount);
		params.put("productName", productName);
		params.put("productDesc", productDesc);
		params.put("requestId", orderId);
		params.put("extReserved", extraInfo);
		String sign = null;
		try {
			sign = RsaUtil.sign(getSignData(params).getBytes("UTF-8"), GlobalParam.BUO_SECRET);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The map sent on keeps empty values too, while the signed string omits them.
		Map<String, Object> payInfo = new HashMap<String, Object>(params);
		payInfo.put("sign", sign);
		GameServiceSDK.startPay(activity, payInfo, handler);
	}
}
