package mobi.zendanix.integrate.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a successful reply {"code":0,"message":…,"data":{…}} into its result.
 */
public interface ApiParser<T> {
    /**
     * Only called when code is 0. Any exception thrown here becomes ERROR_PARSE.
     */
    T parse(JSONObject reply) throws JSONException;
}
