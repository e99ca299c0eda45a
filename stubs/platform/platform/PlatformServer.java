/*
 * Stand-in for the platform's HTTP API (the game's server, which is not rebuilt), for the start
 * launcher and the tests. It listens on a loopback port and becomes the JVM's HTTP proxy, so the
 * app's fixed http://...example/ addresses reach it unchanged; it answers by the request's path
 * with {"code":...,"message":...,"data":{...}}.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import mobi.zendanix.integrate.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {
    private final HttpServer server;
    /** user_id → the login account issued for it */
    private final Map<String, String> accounts = new HashMap<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private int orders;

    private PlatformServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
    }

    /** Starts on a free loopback port and points http.proxyHost/http.proxyPort at it. */
    public static PlatformServer start() throws IOException {
        PlatformServer platform = new PlatformServer();
        platform.server.start();
        platform.useAsProxy();
        return platform;
    }

    /** Points the JVM's http.proxyHost/http.proxyPort at this server. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        server.stop(0);
    }

    /** Every record the event call received, in order. */
    public List<JSONObject> getEvents() {
        return events;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), new JSONObject(StreamUtil.readText(exchange.getRequestBody())));
        } catch (JSONException e) {
            reply = reply(400, "bad request: " + e.getMessage(), null);
        }
        System.out.println("platform " + exchange.getRequestHeaders().getFirst("Host")
                + exchange.getRequestURI().getPath() + " -> " + reply);
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private synchronized JSONObject answer(String path, JSONObject request) throws JSONException {
        if (path.endsWith("/api/lyzh/init")) {
            return reply(0, "activated", new JSONObject().put("packet_id", request.optInt("packet_id")));
        }
        if (path.endsWith("/api/lyzh/verify_session_id")) {
            String userId = request.optString("user_id");
            if (userId.isEmpty()) {
                return reply(1001, "user_id missing", null);
            }
            String account = accounts.get(userId);
            if (account == null) {
                account = "zx" + (100001 + accounts.size());
                accounts.put(userId, account);
            }
            return reply(0, "ok", new JSONObject().put("login_account", account)
                    .put("session_id", UUID.randomUUID().toString()));
        }
        if (path.endsWith("/api/lyzh/get_order_id")) {
            if (!accounts.containsValue(request.optString("login_account"))) {
                return reply(1002, "unknown login_account", null);
            }
            if (request.optInt("total_fee") <= 0) {
                return reply(1003, "total_fee must be positive", null);
            }
            orders++;
            return reply(0, "ok", new JSONObject().put("order_id", String.format("ZX%08d", orders))
                    .put("extra_info", request.optString("cp_order_id")));
        }
        if (path.endsWith("/api/stat/event")) {
            JSONArray data = request.optJSONArray("data");
            if (data == null) {
                return reply(1004, "data array missing", null);
            }
            for (int i = 0; i < data.length(); i++) {
                events.add(data.getJSONObject(i));
            }
            return reply(0, "recorded " + data.length(), new JSONObject());
        }
        return reply(404, "no such call: " + path, null);
    }

    private static JSONObject reply(int code, String message, JSONObject data) {
        try {
            return new JSONObject().put("code", code).put("message", message)
                    .put("data", data == null ? new JSONObject() : data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
