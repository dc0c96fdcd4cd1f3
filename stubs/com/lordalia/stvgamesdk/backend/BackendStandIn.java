// Stand-in for the game's backend: the hosts that constant/ApiConstant names (login, user centre,
// SDK, cloud, pulse, unified and WAN hosts on port 8818, the pay gateway BASE_URL on 8084 and the pay
// config PAY_API on 8993). A plain HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
// answers the endpoints the plug-in's jobs call, with JSON in the shapes the beans parse, and keeps
// just the state those jobs need in memory (BackendState). It is not the real backend: request
// signatures are not checked, SMS codes are "sent" to the log, and no billing service pays an order,
// so every order stays unpaid unless a test's own call pays it (payOrder).
package com.lordalia.stvgamesdk.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start with {@link #start()} (tests, the start command) or {@link #main(String[])} (alone); point
 * the plug-in at it with {@link #pointSdkHere()} before ApiConstant is first used.
 */
public final class BackendStandIn {

    /** 127.0.0.1, or another loopback address given as -Dstv.uathost (so two runs can share a machine). */
    public static final String HOST = System.getProperty(AppProperty.KEY_UAT_HOST, "127.0.0.1");
    /** Login, user centre, SDK, cloud, pulse and unified hosts. */
    public static final int PORT_MAIN = 8818;
    /** BASE_URL: the pay gateway. */
    public static final int PORT_PAY_GATEWAY = 8084;
    /** PAY_API: the pay channel config. */
    public static final int PORT_PAY_API = 8993;

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** One endpoint: turns a request into the response body (JSON text). */
    interface Handler {
        String handle(Request request);
    }

    /** A refused request: answered as {"code":code,"message":message,"data":null}. */
    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static BackendStandIn running;

    private final BackendState state = new BackendState();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    private BackendStandIn() {
        GameEndpoints.register(this, state);
        AccountEndpoints.register(this, state);
        ShopEndpoints.register(this, state);
        CloudAppEndpoints.register(this, state);
    }

    /**
     * Starts the three listeners with a fresh state (the seeded accounts and catalogue of
     * BackendState). Does nothing when already running.
     */
    public static synchronized void start() throws IOException {
        if (running != null) {
            return;
        }
        BackendStandIn backend = new BackendStandIn();
        try {
            for (int port : new int[]{PORT_MAIN, PORT_PAY_GATEWAY, PORT_PAY_API}) {
                backend.listen(port);
            }
        } catch (IOException e) {
            backend.close();
            throw e;
        }
        running = backend;
        log("listening on " + HOST + ":" + PORT_MAIN + ", " + PORT_PAY_GATEWAY + ", " + PORT_PAY_API);
    }

    /** Stops the listeners; the state is dropped. */
    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
            log("stopped");
        }
    }

    public static synchronized boolean isRunning() {
        return running != null;
    }

    /**
     * Points the plug-in's hosts here: domain type 1 (UAT) with the UAT host 127.0.0.1, read by
     * AppProperty. Must run before ApiConstant is first used, since its URLs are built once.
     */
    public static void pointSdkHere() {
        System.setProperty(AppProperty.KEY_DOMAIN, "1");
        System.setProperty(AppProperty.KEY_UAT_HOST, HOST);
    }

    /** The last SMS code issued to the phone (the "SMS" goes to the log), or null. */
    public static synchronized String lastSmsCode(String phone) {
        return running == null ? null : running.withState(s -> s.smsCodeOf(phone));
    }

    /**
     * For a test's own call only: does what a billing service's pay notice would do, marking the
     * order paid (by order number, gateway trade number or short order number) and crediting what
     * it bought. False when no such order exists.
     */
    public static synchronized boolean payOrder(String orderNo) {
        return running != null && running.withState(s -> s.pay(orderNo));
    }

    /** 0 unpaid, 1 paid, -1 no such order. */
    public static synchronized int orderStatus(String orderNo) {
        return running == null ? -1 : running.withState(s -> {
            BackendState.Order order = s.order(orderNo);
            return order == null ? -1 : (order.paid ? 1 : 0);
        });
    }

    /**
     * For a test acting as another player: the account's cloud session takes a server (true) or
     * ends and frees it (false), as that player's start or exit would.
     */
    public static synchronized void holdCloudServer(String xyAccount, boolean hold) {
        if (running != null) {
            running.withState(s -> hold ? s.cloudSessions.put(xyAccount, "hmy") : s.cloudSessions.remove(xyAccount));
        }
    }

    /** As holdCloudServer(xyAccount, true), on a server of the cloud SDK given ("hmy", "bdy", ...). */
    public static synchronized void holdCloudServer(String xyAccount, String thirdId) {
        if (running != null) {
            running.withState(s -> s.cloudSessions.put(xyAccount, thirdId));
        }
    }

    /** The cloud SDK of the server the account's session holds, or null. */
    public static synchronized String cloudSessionOf(String xyAccount) {
        return running == null ? null : running.withState(s -> s.cloudSessions.get(xyAccount));
    }

    /**
     * For a test's own call only: the games' real-name switch and minors' pay-limit switch (1 on,
     * 0 off), as the operator would set them; the anti-addiction switch query and the pay check
     * answer by them.
     */
    public static synchronized void setAntiAddictionSwitches(int certificationSwitch, int limitPaySwitch) {
        if (running != null) {
            running.withState(s -> {
                for (BackendState.Game g : s.games.values()) {
                    g.certificationSwitch = certificationSwitch;
                    g.limitPaySwitch = limitPaySwitch;
                }
                return null;
            });
        }
    }

    /**
     * For a test or driver only, as the operator's publishing would: offers the file as the game's
     * package of the resType (1 the APK, 5 the resource pack) in the version given. The upgrade
     * check offers it to a client of a lower version, and the stand-in serves the file. A null
     * file withdraws the offer.
     */
    public static synchronized void offerUpdate(int appId, int resType, int version, File file) {
        if (running != null) {
            running.withState(s -> {
                if (file == null) {
                    return s.updates.remove(appId + ":" + resType);
                }
                BackendState.UpdateOffer offer = new BackendState.UpdateOffer();
                offer.version = version;
                offer.path = "update/" + appId + "/" + resType + "/" + file.getName();
                s.updates.put(appId + ":" + resType, offer);
                return s.files.put(offer.path, file);
            });
        }
    }

    /**
     * For a test or driver only, as the player's WeChat would: confirms the account's scan of the
     * newest WeChat login QR code not scanned yet; the next poll of that code logs the account in.
     * False when no code waits.
     */
    public static synchronized boolean confirmWeChatScan(String xyAccount) {
        return running != null && running.withState(s -> {
            String newest = null;
            for (Map.Entry<String, Long> qr : s.wxQrs.entrySet()) {
                if (!s.wxScans.containsKey(qr.getKey()) && (newest == null || qr.getValue() >= s.wxQrs.get(newest))) {
                    newest = qr.getKey();
                }
            }
            if (newest == null || s.account(xyAccount) == null) {
                return false;
            }
            s.wxScans.put(newest, xyAccount);
            return true;
        });
    }

    /** For a test or driver only: the cloud SDKs ("hmy", "aly", "yty") that have servers for the games. */
    public static synchronized void setCloudSdks(String... thirdIds) {
        if (running != null) {
            running.withState(s -> {
                for (BackendState.Game g : s.games.values()) {
                    g.cloudSdks.clear();
                    Collections.addAll(g.cloudSdks, thirdIds);
                }
                return null;
            });
        }
    }

    /**
     * For a test's own call only: what WeChat hands the host's WeChat activity when the account's
     * WeChat user allows the game's sign-in (SendAuth.Resp.code). wxPhoneLogin logs that account in
     * once with it; a code it did not issue is refused.
     */
    public static synchronized String issueWxAuthCode(String xyAccount) {
        return running == null ? null : running.withState(s -> {
            String code = "wx" + s.hex(8);
            s.wxAuthCodes.put(code, xyAccount);
            return code;
        });
    }

    /** Runs alone until killed: java ... com.lordalia.stvgamesdk.backend.BackendStandIn */
    public static void main(String[] args) throws Exception {
        start();
        log("seeded accounts: " + BackendState.SEED_ACCOUNTS_TEXT);
        log("endpoints: " + running.routes.size() + " (requests are logged as they come)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ routing

    void on(int port, String path, Handler handler) {
        routes.put(port + "/" + path, handler);
    }

    private interface StateCall<T> {
        T call(BackendState state);
    }

    private <T> T withState(StateCall<T> call) {
        synchronized (state) {
            return call.call(state);
        }
    }

    private void listen(final int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        server.createContext("/", exchange -> serve(port, exchange));
        server.start();
        servers.add(server);
    }

    private void close() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void serve(int port, HttpExchange exchange) throws IOException {
        // Some ApiConstant URLs carry a doubled slash (a base ending in '/' plus a path starting
        // with '/'); the real server treats them as one.
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        File file;
        synchronized (state) {
            file = state.files.get(path);
        }
        if (file != null && file.isFile()) {
            sendFile(exchange, port, path, file);
            return;
        }
        Handler handler = routes.get(port + "/" + path);
        int status = 200;
        String body;
        try {
            Request request = Request.read(exchange, path);
            if (handler == null) {
                status = 404;
                body = envelope(404, "no such endpoint: " + path, null);
            } else {
                synchronized (state) {
                    body = handler.handle(request);
                }
            }
        } catch (Refusal e) {
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            status = 500;
            body = envelope(500, String.valueOf(e), null);
        }
        log(exchange.getRequestMethod() + " :" + port + "/" + path + " -> " + (status == 200 ? shorten(body) : status + ""));
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Sends a file the state serves (an offered package, the score video) as it is. */
    private static void sendFile(HttpExchange exchange, int port, String path, File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        log(exchange.getRequestMethod() + " :" + port + "/" + path + " -> " + bytes.length + " bytes");
        exchange.getResponseHeaders().set("Content-Type", path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static String shorten(String body) {
        return body.length() > 160 ? body.substring(0, 160) + "..." : body;
    }

    static void log(String message) {
        System.out.println("[backend] " + message);
    }

    // ------------------------------------------------------------------ answers

    /** The standard answer {"code":200,"message":"success","data":data}. */
    static String ok(Object data) {
        return envelope(200, "success", data);
    }

    static String envelope(int code, String message, Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", code);
        body.put("message", message);
        body.put("data", data);
        return GSON.toJson(body);
    }

    /** A body read as a whole by the caller (standard parse off or a raw string callback). */
    static String raw(Object body) {
        return GSON.toJson(body);
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    // ------------------------------------------------------------------ requests

    /** A request's parameters: query, form body or JSON body (plain or Base64-encoded). */
    static final class Request {
        final String method;
        final String path;
        /** Host and port the client used, for URLs handed back. */
        final String host;
        final Map<String, String> params;
        private final String head;

        private Request(String method, String path, String host, Map<String, String> params, String head) {
            this.method = method;
            this.path = path;
            this.host = host;
            this.params = params;
            this.head = head;
        }

        static Request read(HttpExchange exchange, String path) throws IOException {
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (!text.isEmpty()) {
                if (type != null && type.contains("json")) {
                    if (!text.startsWith("{")) {
                        // the password login sends its JSON Base64-encoded
                        text = new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
                    }
                    JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                        JsonElement v = e.getValue();
                        params.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                } else if (type == null || type.contains("form-urlencoded")) {
                    parseForm(text, params);
                }
            }
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = HOST + ":" + exchange.getLocalAddress().getPort();
            }
            return new Request(exchange.getRequestMethod(), path, host, params,
                    exchange.getRequestHeaders().getFirst("HEAD"));
        }

        /** The parameter, "" when missing. */
        String p(String key) {
            String value = params.get(key);
            return value == null ? "" : value.trim();
        }

        /** The first non-empty parameter of the keys, "" when none. */
        String first(String... keys) {
            for (String key : keys) {
                if (!p(key).isEmpty()) {
                    return p(key);
                }
            }
            return "";
        }

        int intParam(String key, int def) {
            try {
                return Integer.parseInt(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double doubleParam(String key, double def) {
            try {
                return Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /**
         * The user token of the shared "HEAD" header ({...&userTk=..&...}), for the calls that
         * send no token parameter; "" when none.
         */
        String headToken() {
            return headValue("userTk");
        }

        /** A value of the shared "HEAD" header (its appId, userTk, ...); "" when none. */
        String headValue(String key) {
            if (head == null) {
                return "";
            }
            String text = head.replaceAll("^\\{|\\}$", "");
            for (String pair : text.split("&")) {
                if (pair.startsWith(key + "=")) {
                    return pair.substring(key.length() + 1);
                }
            }
            return "";
        }

        private static void parseForm(String text, Map<String, String> into) throws UnsupportedEncodingException {
            if (text == null || text.isEmpty()) {
                return;
            }
            for (String pair : text.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
