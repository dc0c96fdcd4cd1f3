/*
 * Checks the request layer under Robolectric against a LocalHttpServer that is started once per
 * class. Its routes return fixed bodies: an envelope with code 200, a refusal with code 401, a 500
 * status carrying a success body, HTML, a bare bean and an echo. Each call writes into an Outcome,
 * whose await demands exactly one callback, delivered on the main looper. The tests cover how
 * JsonCallback turns the envelope into data or a ResultException, and what changes with
 * setStandardParse(false). They also cover how the GET, form POST and string POST builders send
 * params and headers, and that Api signs exactly the fields it sends.
 */
package com.lordalia.stvgamesdk.plugin.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.plugin.LocalHttpServer;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.CheckVersion;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.syhd.encrypt.XiaoyEncryptUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * The request layer every Api call goes through: OkHttpUtils' builders, JsonCallback's reading of
 * the standard answer, StringCallback, and Api's signed requests, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {

    /**
     * Shared by every test, created in startServer and stopped in stopServer; tests read what
     * arrived through server.last for a route.
     */
    private static LocalHttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new LocalHttpServer();
        // /version wraps a CheckVersion object as data, with an empty subPackList.
        server.on("/version", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"code\":200,\"message\":\"success\","
                + "\"data\":{\"isUpdate\":\"Y\",\"updateUrl\":\"http://h/res.zip\",\"subPackList\":[]}}"));
        server.on("/nick", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"code\":200,\"message\":\"success\",\"data\":\"小明\"}"));
        server.on("/object", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"code\":200,\"message\":\"success\",\"data\":{\"a\":1,\"b\":\"x,y\"}}"));
        // /refused answers HTTP 200 but code 401 in the body, so only the envelope can turn it
        // into a failure.
        server.on("/refused", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"code\":401,\"message\":\"登录已失效\",\"data\":null}"));
        // /broken pairs status 500 with a body that would parse as success, so only the status can
        // make it fail.
        server.on("/broken", (ex, r) -> LocalHttpServer.send(ex, 500, "{\"code\":200,\"message\":\"success\",\"data\":\"x\"}"));
        server.on("/html", (ex, r) -> LocalHttpServer.send(ex, 200, "<html>gateway</html>"));
        // /raw is a CheckVersion with no code, message or data wrapper.
        server.on("/raw", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"isUpdate\":\"N\",\"updateUrl\":\"\"}"));
        server.on("/echo", (ex, r) -> LocalHttpServer.send(ex, 200, "{\"code\":200,\"message\":\"success\",\"data\":\"ok\"}"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** What a callback was given, and whether on the main thread. */
    static final class Outcome<T> {
        T value;
        Exception error;
        /**
         * Counts every callback, so a success followed by a failure shows up as 2 in await.
         */
        int calls;
        /**
         * Starts true and is ANDed on each callback, so one call off the main looper leaves it
         * false for good.
         */
        boolean onMain = true;

        void ok(T v) {
            value = v;
            done();
        }

        void fail(Exception e) {
            error = e;
            done();
        }

        private void done() {
            calls++;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        Outcome<T> await() {
            // Waits up to 10000 ms for a first callback; the count and the thread check follow
            // only once one has arrived.
            assertTrue("the callback is called", TestWait.until(() -> calls > 0, 10000));
            assertEquals("exactly one callback", 1, calls);
            assertTrue("callbacks come on the main thread", onMain);
            return this;
        }
    }

    /**
     * onResponse receives the data as a CheckVersion, and onError receives every failure.
     */
    private static JsonCallback<CheckVersion> versionCallback(final Outcome<CheckVersion> outcome) {
        return new JsonCallback<CheckVersion>() {
            @Override
            public void onError(Exception e) {
                outcome.fail(e);
            }

            @Override
            public void onResponse(CheckVersion response) {
                outcome.ok(response);
            }
        };
    }

    /**
     * The String form expects a JSON string's own text, or an object's JSON text.
     */
    private static JsonCallback<String> stringCallback(final Outcome<String> outcome) {
        return new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                outcome.fail(e);
            }

            @Override
            public void onResponse(String response) {
                outcome.ok(response);
            }
        };
    }

    /**
     * StringCallback, unlike JsonCallback, is given the call and a request id, and takes the body
     * text as it came.
     */
    private static StringCallback plainCallback(final Outcome<String> outcome) {
        return new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                outcome.fail(e);
            }

            @Override
            public void onResponse(String response, int id) {
                outcome.ok(response);
            }
        };
    }

    @Test
    public void code200HandsTheDataOverAndEveryFailureEndsInOnError() throws Exception {
        Outcome<CheckVersion> version = new Outcome<>();
        OkHttpUtils.get().url(server.url("/version")).build().execute(versionCallback(version));
        CheckVersion checkVersion = version.await().value;
        assertNull(version.error);
        assertEquals("Y", checkVersion.getIsUpdate());
        assertEquals("http://h/res.zip", checkVersion.getUpdateUrl());
        assertTrue(checkVersion.getSubPackList().isEmpty());

        // String data: a JSON string as its text, an object as its JSON text
        Outcome<String> nick = new Outcome<>();
        OkHttpUtils.get().url(server.url("/nick")).build().execute(stringCallback(nick));
        assertEquals("小明", nick.await().value);
        Outcome<String> object = new Outcome<>();
        OkHttpUtils.get().url(server.url("/object")).build().execute(stringCallback(object));
        JsonObject json = JsonParser.parseString(object.await().value).getAsJsonObject();
        assertEquals(1, json.get("a").getAsInt());
        assertEquals("x,y", json.get("b").getAsString());

        // the backend refuses: the code and its message reach the caller
        Outcome<CheckVersion> refused = new Outcome<>();
        // A body code other than 200 becomes a ResultException carrying that code and the body's
        // message, with no value delivered.
        OkHttpUtils.post().url(server.url("/refused")).addParams("k", "v").build().execute(versionCallback(refused));
        refused.await();
        assertNull(refused.value);
        assertTrue(refused.error instanceof ResultException);
        assertEquals(401, ((ResultException) refused.error).getCode());
        assertEquals("登录已失效", refused.error.getMessage());

        // an HTTP error status is an error even when its body looks like a success
        Outcome<String> broken = new Outcome<>();
        OkHttpUtils.get().url(server.url("/broken")).build().execute(stringCallback(broken));
        broken.await();
        assertNotNull(broken.error);
        // The error comes from the 500 status itself, so it is not a ResultException even though
        // the body reads as success.
        assertFalse(broken.error instanceof ResultException);

        // a body that is not JSON, and a host that does not answer
        Outcome<CheckVersion> html = new Outcome<>();
        OkHttpUtils.get().url(server.url("/html")).build().execute(versionCallback(html));
        assertNotNull(html.await().error);
        Outcome<CheckVersion> unreachable = new Outcome<>();
        // closedPort gives a port where nothing listens, so the connection fails and must still
        // end in exactly one onError.
        OkHttpUtils.get().url("http://" + LocalHttpServer.HOST + ":" + closedPort() + "/version").build()
                .execute(versionCallback(unreachable));
        assertNotNull(unreachable.await().error);
    }

    @Test
    public void withoutTheStandardParseTheWholeBodyIsHandedOver() {
        // a refusal's body is handed over as it came, not turned into an error
        Outcome<String> whole = new Outcome<>();
        JsonCallback<String> wholeCallback = stringCallback(whole);
        // With standard parsing off, the 401 envelope is not checked and arrives unchanged as the
        // String.
        wholeCallback.setStandardParse(false);
        OkHttpUtils.get().url(server.url("/refused")).build().execute(wholeCallback);
        assertEquals("{\"code\":401,\"message\":\"登录已失效\",\"data\":null}", whole.await().value);

        // a body without the envelope is read as the bean itself
        Outcome<CheckVersion> bare = new Outcome<>();
        JsonCallback<CheckVersion> bareCallback = versionCallback(bare);
        // Here the whole unwrapped body, not a data field, is read as the CheckVersion.
        bareCallback.setStandardParse(false);
        OkHttpUtils.get().url(server.url("/raw")).build().execute(bareCallback);
        assertEquals("N", bare.await().value.getIsUpdate());

        // StringCallback: the text of a 2xx body; an error status goes to onError
        Outcome<String> text = new Outcome<>();
        OkHttpUtils.get().url(server.url("/html")).build().execute(plainCallback(text));
        assertEquals("<html>gateway</html>", text.await().value);
        Outcome<String> failed = new Outcome<>();
        OkHttpUtils.get().url(server.url("/broken")).build().execute(plainCallback(failed));
        assertNotNull(failed.await().error);
    }

    @Test
    public void buildersSendTheParamsAndHeadersGiven() {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-Token", "t1");
        // A null header value and a null param are both left out of the request rather than sent
        // empty.
        headers.put("X-Empty", null);
        Outcome<String> get = new Outcome<>();
        OkHttpUtils.get().url(server.url("/echo")).headers(headers)
                .addParams("q", "a&b=c 中文").addParams("skipped", null).build().execute(stringCallback(get));
        assertEquals("ok", get.await().value);
        LocalHttpServer.Request request = server.last("/echo");
        assertEquals("GET", request.method);
        assertEquals("a&b=c 中文", request.query().get("q"));
        assertFalse(request.query().containsKey("skipped"));
        assertEquals("t1", request.headers.getFirst("X-Token"));
        assertFalse(request.headers.containsKey("X-Empty"));

        Outcome<String> post = new Outcome<>();
        // 1+1=2 must arrive unchanged, which shows + was encoded rather than read as a space in
        // the form body.
        OkHttpUtils.post().url(server.url("/echo")).addParams("name", "张三").addParams("note", "1+1=2")
                .build().execute(stringCallback(post));
        post.await();
        request = server.last("/echo");
        assertEquals("POST", request.method);
        Map<String, String> form = LocalHttpServer.form(request.body);
        assertEquals("张三", form.get("name"));
        assertEquals("1+1=2", form.get("note"));

        Outcome<String> json = new Outcome<>();
        // postString sends the content as the raw body and takes Content-Type from the given media
        // type.
        OkHttpUtils.postString().url(server.url("/echo")).content("{\"id\":7}")
                .mediaType(MediaType.parse("application/json; charset=utf-8")).build().execute(stringCallback(json));
        json.await();
        request = server.last("/echo");
        assertEquals("{\"id\":7}", request.body);
        assertTrue(request.headers.getFirst("Content-Type").startsWith("application/json"));
    }

    @Test
    public void apiSignsExactlyTheFieldsItSendsWithTheTimestampAndNonceItSends() throws Exception {
        // A LinkedHashMap keeps the fields in insertion order; the nickname's space and & check
        // that the sign covers the values as the server decodes them.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("appId", "173525");
        params.put("xyAccount", "test001");
        params.put("nickName", "小明 & 朋友");
        Outcome<String> get = new Outcome<>();
        // Api.get sends the fields in the query and Api.post in a form body; both carry appkey,
        // timestamp, nonce and sign as headers.
        Api.get(params, server.url("/echo"), stringCallback(get));
        get.await();
        assertSigned(server.last("/echo"), server.last("/echo").query());

        Outcome<String> post = new Outcome<>();
        Api.post(params, server.url("/echo"), stringCallback(post));
        post.await();
        LocalHttpServer.Request request = server.last("/echo");
        assertEquals("POST", request.method);
        assertSigned(request, LocalHttpServer.form(request.body));
    }

    /** Checks the sign as the backend would: over the fields received, with the headers' timestamp and nonce. */
    private static void assertSigned(LocalHttpServer.Request request, Map<String, String> received) throws Exception {
        String appkey = request.headers.getFirst("appkey");
        String timestamp = request.headers.getFirst("timestamp");
        String nonce = request.headers.getFirst("nonce");
        String sign = request.headers.getFirst("sign");
        assertNotNull(appkey);
        assertNotNull(timestamp);
        assertNotNull(nonce);
        assertNotNull(sign);
        assertEquals("小明 & 朋友", received.get("nickName"));
        // The sign is recomputed from the received fields and the headers' appkey, timestamp and
        // nonce, using the secret string given here; a field added, dropped or changed, or a
        // different timestamp, breaks the equality.
        assertEquals(XiaoyEncryptUtil.GetSign(received, appkey, "YOUR_APP_SECRET", timestamp, nonce), sign);
    }

    /**
     * Binds an ephemeral port (0) on the server's host with a backlog of 1, reads its number and
     * closes the socket, leaving a port nothing listens on.
     */
    private static int closedPort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(LocalHttpServer.HOST));
        int port = socket.getLocalPort();
        socket.close();
        return port;
    }
}
