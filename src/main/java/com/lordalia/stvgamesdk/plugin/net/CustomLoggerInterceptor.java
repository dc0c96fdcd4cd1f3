/*
 * An OkHttp interceptor that writes one exchange as a run of lines through the given Logger. Each
 * line is tagged with a number from a shared counter, so the lines of parallel calls can be told
 * apart. The level is read once per call; NONE passes the call through untouched and takes no
 * number. The request side is logged before proceeding and the response side after, with the time
 * taken in milliseconds; a failed call still writes its end marker before the exception is
 * rethrown.
 */
package com.lordalia.stvgamesdk.plugin.net;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * Logs each HTTP exchange line by line to a {@link Logger}, every line tagged with the exchange's
 * id: first "HTTP-LOG-START=" and the URL, then the request and the response (as much as the
 * level asks for), last "HTTP-LOG-END".
 */
public class CustomLoggerInterceptor implements Interceptor {

    public static final String LOG_START = "HTTP-LOG-START";
    public static final String LOG_END = "HTTP-LOG-END";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Bodies longer than this are not logged.
     */
    private static final long MAX_BODY_LOG = 1024 * 1024;

    public enum Level {
        /** Nothing is logged. */
        NONE,
        /** Request and response lines. */
        BASIC,
        /** Request and response lines and their headers. */
        HEADERS,
        /** Request and response lines, headers and text bodies. */
        BODY
    }

    public interface Logger {
        void log(int requestId, String message);
    }

    private final Logger logger;
    /**
     * Counter shared by all calls; the first logged exchange gets 1.
     */
    private final AtomicInteger nextRequestId = new AtomicInteger(0);
    /**
     * volatile so a level set on one thread is seen by calls on the network threads; each call
     * copies it once, so a change during a call does not mix levels.
     */
    private volatile Level level = Level.NONE;

    public CustomLoggerInterceptor(Logger logger) {
        this.logger = logger;
    }

    public CustomLoggerInterceptor setLevel(Level level) {
        this.level = level;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        int requestId = nextRequestId.incrementAndGet();
        boolean logBody = level == Level.BODY;
        // BODY includes headers: BODY makes logBody and logHeaders both true, HEADERS only
        // logHeaders.
        boolean logHeaders = logBody || level == Level.HEADERS;

        logger.log(requestId, LOG_START + "=" + request.url());
        logger.log(requestId, "--> " + request.method() + ' ' + request.url());
        RequestBody requestBody = request.body();
        if (logHeaders) {
            logHeaders(requestId, request.headers());
            // Logged on its own line because the body carries its type apart from
            // request.headers().
            if (requestBody != null && requestBody.contentType() != null) {
                logger.log(requestId, "Content-Type: " + requestBody.contentType());
            }
        }
        // A body of unknown length gives contentLength -1 and so passes the size check.
        if (logBody && requestBody != null && isText(requestBody.contentType())
                && requestBody.contentLength() <= MAX_BODY_LOG) {
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);
            logger.log(requestId, buffer.readString(charsetOf(requestBody.contentType())));
        }
        logger.log(requestId, "--> END " + request.method());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            logger.log(requestId, "<-- HTTP FAILED: " + e);
            logger.log(requestId, LOG_END);
            // Rethrown unchanged so the caller sees the same failure; the log still closes with
            // LOG_END.
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // The message is left out when empty, e.g. code 200 with no message after 35 ms gives "<--
        // 200", the URL and "(35ms)".
        logger.log(requestId, "<-- " + response.code()
                + (response.message().isEmpty() ? "" : ' ' + response.message())
                + ' ' + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(requestId, response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null && isText(responseBody.contentType())) {
            // peekBody copies at most MAX_BODY_LOG bytes and leaves the response body unread for
            // the caller, so a longer body is logged cut at that size.
            ResponseBody peeked = response.peekBody(MAX_BODY_LOG);
            logger.log(requestId, peeked.string());
        }
        logger.log(requestId, "<-- END HTTP");
        logger.log(requestId, LOG_END);
        return response;
    }

    private void logHeaders(int requestId, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            logger.log(requestId, headers.name(i) + ": " + headers.value(i));
        }
    }

    /**
     * Text, JSON, XML and form bodies are logged; a body of unknown type counts as text.
     */
    private static boolean isText(MediaType mediaType) {
        if (mediaType == null) {
            return true;
        }
        String type = mediaType.type();
        String subtype = mediaType.subtype();
        // Only the subtype is searched, so application/vnd.api+json and application/xml both count
        // as text.
        return "text".equals(type) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charsetOf(MediaType mediaType) {
        // Uses the type's charset parameter when there is one, else UTF-8, e.g. text/plain;
        // charset=GBK is read as GBK.
        return mediaType == null ? UTF8 : mediaType.charset(UTF8);
    }
}
