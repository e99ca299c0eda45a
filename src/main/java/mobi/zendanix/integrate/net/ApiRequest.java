/*
 * Performs one JSON POST per execute call on a new thread and answers with exactly one callback on
 * the main looper. Transport failures and non-200 statuses report ERROR_HTTP, a non-zero reply
 * code is passed through with the reply's message, and unparsable JSON or a parser error reports
 * ERROR_PARSE; only code 0 reaches the parser and onSuccess.
 */
package mobi.zendanix.integrate.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import mobi.zendanix.integrate.util.StreamUtil;

import org.json.JSONObject;

/**
 * Posts a JSON body to the platform off the main thread and answers on the main thread.
 */
public class ApiRequest<T> {
    public static final int ERROR_HTTP = -1;
    public static final int ERROR_PARSE = -2;

    private final ApiParser<T> parser;
    private final ApiCallback<T> callback;
    /**
     * Bound to the main looper at construction, so callbacks land on the main thread whichever
     * thread built the request.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApiRequest(Context context, Object tag, ApiParser<T> parser, ApiCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    public void execute(final String url, final String jsonBody) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post(url, jsonBody);
                } catch (Exception e) {
                    // String.valueOf turns a null exception message into the text "null" rather
                    // than passing null.
                    fail(ERROR_HTTP, String.valueOf(e.getMessage()));
                    return;
                }
                try {
                    JSONObject reply = new JSONObject(body);
                    int code = reply.getInt("code");
                    if (code != 0) {
                        // E.g. {"code":1003,"message":"bad sign"} gives onFailure(1003, "bad
                        // sign"); a missing message becomes "".
                        fail(code, reply.optString("message"));
                        return;
                    }
                    // Parsing runs on the worker thread; only the finished result crosses to the
                    // main thread.
                    final T result = parser.parse(reply);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Exception e) {
                    fail(ERROR_PARSE, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private void fail(final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(code, message);
            }
        });
    }

    private static String post(String url, String jsonBody) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds each for connecting and reading; a timeout throws and surfaces as
            // ERROR_HTTP.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(jsonBody.getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Any status but 200, even 201, throws without reading the error body.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            return StreamUtil.readText(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
