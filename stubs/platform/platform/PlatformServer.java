/*
 * Stand-in for the platform's HTTP API (the game's server, which is not rebuilt), for the start
 * launcher and the tests. It listens on loopback ports and becomes the JVM's HTTP and HTTPS proxy,
 * so the app's fixed http:// and https://...example/ addresses reach it unchanged; it answers by
 * the request's path with {"code":...,"message":...,"data":{...}}. For https it tunnels each
 * CONNECT to its own TLS server, whose certificate (made by the JDK's keytool at start) the JVM's
 * HttpsURLConnection is set to trust.
 */
package platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import mobi.zendanix.integrate.util.StreamUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServer implements HttpHandler {
    private static final char[] STORE_PASSWORD = "platform".toCharArray();

    private final HttpServer server;
    private final HttpsServer secureServer;
    private final ServerSocket tunnel;
    private final SSLContext tls;
    /** scheme://host/path of every call, in order */
    private final List<String> calls = new CopyOnWriteArrayList<>();
    /** user_id → the login account issued for it */
    private final Map<String, String> accounts = new HashMap<>();
    private final List<JSONObject> events = new CopyOnWriteArrayList<>();
    private int orders;

    private PlatformServer() throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/", this);
        tls = selfSignedTls();
        secureServer = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        secureServer.setHttpsConfigurator(new HttpsConfigurator(tls));
        secureServer.createContext("/", this);
        tunnel = new ServerSocket(0, 0, loopback);
    }

    /** Starts on free loopback ports and makes itself the JVM's HTTP and HTTPS proxy. */
    public static PlatformServer start() throws IOException {
        final PlatformServer platform = new PlatformServer();
        platform.server.start();
        platform.secureServer.start();
        daemon(new Runnable() {
            @Override
            public void run() {
                platform.acceptTunnels();
            }
        });
        platform.useAsProxy();
        return platform;
    }

    /** Points the JVM's http(s).proxyHost/Port at this server and trusts its certificate. */
    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tunnel.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    public void stop() throws IOException {
        server.stop(0);
        secureServer.stop(0);
        tunnel.close();
    }

    /** Every record the event call received, in order. */
    public List<JSONObject> getEvents() {
        return events;
    }

    /** Every call, as scheme://host/path, in order. */
    public List<String> getCalls() {
        return calls;
    }

    /** A key and certificate for the https hosts the app calls, made by the JDK's keytool. */
    private static SSLContext selfSignedTls() throws IOException {
        File store = File.createTempFile("platform", ".p12");
        store.delete();
        store.deleteOnExit();
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "platform",
                "-keyalg", "RSA", "-keysize", "2048", "-validity", "7", "-dname", "CN=platform stand-in",
                "-ext", "SAN=dns:www.sdk-api.example,dns:www.game-platform.example",
                "-storetype", "PKCS12", "-keystore", store.getPath(),
                "-storepass", new String(STORE_PASSWORD)).inheritIO().start();
        try {
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed: " + process.exitValue());
            }
            KeyStore keys = KeyStore.getInstance(store, STORE_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_PASSWORD);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (InterruptedException | GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void acceptTunnels() {
        while (true) {
            final Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return; // stopped
            }
            daemon(new Runnable() {
                @Override
                public void run() {
                    joinToSecureServer(client);
                }
            });
        }
    }

    /** Answers a proxy CONNECT, then carries the client's bytes to and from the TLS server. */
    private void joinToSecureServer(Socket client) {
        try (Socket from = client;
             final Socket to = new Socket(InetAddress.getLoopbackAddress(), secureServer.getAddress().getPort())) {
            InputStream in = from.getInputStream();
            for (int tail = 0; tail != 0x0d0a0d0a; ) { // the CONNECT request ends with an empty line
                int b = in.read();
                if (b < 0) {
                    return;
                }
                tail = tail << 8 | b;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            Thread back = daemon(new Runnable() {
                @Override
                public void run() {
                    copy(to, from);
                }
            });
            copy(from, to);
            back.join();
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // closed on the other side
        }
    }

    private static Thread daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            reply = answer(exchange.getRequestURI().getPath(), new JSONObject(StreamUtil.readText(exchange.getRequestBody())));
        } catch (JSONException e) {
            reply = reply(400, "bad request: " + e.getMessage(), null);
        }
        String call = (exchange instanceof HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host") + exchange.getRequestURI().getPath();
        calls.add(call);
        System.out.println("platform " + call + " -> " + reply);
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
