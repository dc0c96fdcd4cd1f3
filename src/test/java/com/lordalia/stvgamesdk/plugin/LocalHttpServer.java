/*
 * Wraps the JDK HttpServer bound to HOST on a free port. A test registers one handler per path
 * with on(), gives url() results to the code under test, and afterwards inspects requests or
 * last(path). Each handler reads the whole request into a Request, records it, and then calls the
 * Answer, which usually replies with send(). The exchange is closed afterwards even when the
 * Answer throws. stop() ends the server.
 */
package com.lordalia.stvgamesdk.plugin;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A small HTTP server for a test's own answers (JDK com.sun.net.httpserver), on the test run's
 * loopback address (-Dstv.uathost) and a free port. Every request is recorded before it is answered.
 */
public final class LocalHttpServer {

    /**
     * Gets the recorded Request as well, because the request body stream has already been read by
     * the time the Answer runs.
     */
    public interface Answer {
        void answer(HttpExchange exchange, Request request) throws IOException;
    }

    /** A request as it arrived. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String rawQuery;
        public final Headers headers;
        public final String body;

        Request(String method, String path, String rawQuery, Headers headers, String body) {
            this.method = method;
            this.path = path;
            this.rawQuery = rawQuery;
            this.headers = headers;
            this.body = body;
        }

        /**
         * Decodes the raw query anew on each call; with a repeated parameter, the last value is
         * kept.
         */
        public Map<String, String> query() {
            return form(rawQuery);
        }
    }

    /**
     * Read once, when the class loads.
     */
    public static final String HOST = System.getProperty("stv.uathost", "127.0.0.1");

    /**
     * Handlers add to this list on the server's threads while a test reads it; a copy-on-write
     * list lets the test iterate over a snapshot without locking.
     */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public LocalHttpServer() throws IOException {
        // Port 0 asks the system for a free port, and a backlog of 0 takes the system default;
        // url() reads back the actual port.
        server = HttpServer.create(new InetSocketAddress(HOST, 0), 0);
        server.start();
    }

    public void on(String path, final Answer answer) {
        // The JDK server matches contexts by path prefix, so a handler for "/a" also gets "/a/b"
        // unless a longer context is registered; registering the same path twice throws.
        server.createContext(path, exchange -> {
            try {
                // The body is read before anything is recorded, so a recorded Request always holds
                // the whole body.
                byte[] body = readAll(exchange.getRequestBody());
                Headers headers = new Headers();
                // The header map is copied into a fresh Headers, which stays available after the
                // exchange closes.
                headers.putAll(exchange.getRequestHeaders());
                Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                        exchange.getRequestURI().getRawQuery(), headers, new String(body, StandardCharsets.UTF_8));
                // Recorded before answering, so a request still appears in requests when its
                // Answer throws.
                requests.add(request);
                answer.answer(exchange, request);
            } finally {
                // Closing in finally ends the exchange on every path, including when the Answer
                // throws.
                exchange.close();
            }
        });
    }

    public String url(String path) {
        // getAddress gives the port actually bound, not the 0 that was asked for.
        return "http://" + HOST + ":" + server.getAddress().getPort() + path;
    }

    /** The last request to the path, or null. */
    public Request last(String path) {
        // The loop keeps overwriting found, so the last exact path match in arrival order wins.
        Request found = null;
        for (Request request : requests) {
            if (request.path.equals(path)) {
                found = request;
            }
        }
        return found;
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    public static void send(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The reply is always labelled as UTF-8 JSON, whatever text is passed in.
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The length is in bytes, not chars: "{}" is 2 bytes, while each Chinese character takes 3
        // bytes in UTF-8.
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    public static Map<String, String> form(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        try {
            for (String pair : raw.split("&")) {
                // Splits at the first '=' only, so "a=b=c" gives key "a" with value "b=c", and a
                // pair without '=' maps to an empty value.
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // URLDecoder turns '+' into a space and %XX sequences into UTF-8 bytes; a repeated
                // key's later value replaces the earlier one but keeps the first position in the
                // LinkedHashMap.
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // read returns -1 at the end of the stream; with a non-empty buffer a read returns at
        // least one byte otherwise, so the > 0 test ends the loop only at the end.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
