/*
 * Builds an ApiResult from code and message, message empty if absent; through ApiRequest it only
 * sees replies whose code is 0.
 */
package mobi.zendanix.integrate.entity.parser;

import mobi.zendanix.integrate.entity.ApiResult;
import mobi.zendanix.integrate.net.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser implements ApiParser<ApiResult> {
    @Override
    public ApiResult parse(JSONObject reply) throws JSONException {
        return new ApiResult(reply.getInt("code"), reply.optString("message"));
    }
}
