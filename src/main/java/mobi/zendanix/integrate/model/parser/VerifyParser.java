/*
 * Needs both data.login_account and data.session_id; lacking either, the reply fails as
 * ERROR_PARSE and onLoginFailed runs instead of onLoginSuccess.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.model.VerifyResult;
import mobi.zendanix.integrate.net.ApiParser;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyParser implements ApiParser<VerifyResult> {
    @Override
    public VerifyResult parse(JSONObject reply) throws JSONException {
        JSONObject data = reply.getJSONObject("data");
        return new VerifyResult(data.getString("login_account"), data.getString("session_id"));
    }
}
