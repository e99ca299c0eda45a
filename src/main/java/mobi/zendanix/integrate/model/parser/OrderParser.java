/*
 * Reads data.order_id and optional data.extra_info; a missing data object or order_id throws
 * JSONException, reported by ApiRequest as ERROR_PARSE.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.net.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser implements ApiParser<OrderInfo> {
    @Override
    public OrderInfo parse(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        return new OrderInfo(data.getString("order_id"), data.optString("extra_info"));
    }
}
