/*
 * Checks IMManager's message connection over MQTTClient. Every listener callback is recorded as a
 * short string in one shared list, and each test compares the whole list, so both the order and
 * the count of callbacks are checked. Pushes are fed straight into MQTTMessageEvent, so delivery
 * is tested without any broker. The broker address comes from the MQTTClient.KEY_BROKER system
 * property, and closeChannel resets it together with both singletons after every test.
 */
package com.lordalia.stvgamesdk.plugin.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.MQTTClient;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The message long connection Launcher.initIMSDK opens (IMManager over MQTTClient): it stays off
 * without a broker, reports a broker that refuses, and hands on the pushed IM messages.
 */
@RunWith(RobolectricTestRunner.class)
public class IMManagerTest {

    /**
     * A copy-on-write list, so the test thread can read it safely while a callback adds to it from
     * another thread. The asynchronous failure in the refused-broker test arrives that way.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Each callback adds a fixed word, or "message " plus the text, so a sequence of calls reads
     * as "[failed, message hello, close]".
     */
    private final IMSDKListener listener = new IMSDKListener() {
        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onMessage(String message) {
            events.add("message " + message);
        }

        @Override
        public void onConnectSuccess() {
            events.add("connected");
        }

        @Override
        public void onConnectFailed() {
            events.add("failed");
        }
    };

    /**
     * The client and manager are singletons that outlive a test. Closing, clearing the broker
     * property and releasing keeps one test's connection, address and listener from leaking into
     * the next.
     */
    @After
    public void closeChannel() throws Exception {
        MQTTClient.getInstance().close();
        System.clearProperty(MQTTClient.KEY_BROKER);
        IMManager.getInstance().release();
    }

    /** A push as the broker delivers it to MQTTClient. */
    private static void push(int status, String messageType, String content) {
        // The status and messageType fields decide whether a push reaches the listener. As the
        // first test shows, only status 1 with type "im" is handed on.
        MQTTMessageEvent.getInstance().onMessageArrived("app/173525", "{\"code\":200,\"status\":" + status
                + ",\"data\":{\"title\":\"t\",\"messageType\":\"" + messageType + "\",\"content\":\"" + content + "\"}}");
    }

    @Test
    public void withoutABrokerTheConnectionStaysOffAndPushedImMessagesReachTheListener() {
        // No broker property is set here, so connect fails at once. The assertion right after it
        // needs no wait.
        IMManager.getInstance().initSDK(new Bundle(), listener);
        IMManager.getInstance().connect();
        assertEquals("[failed]", events.toString());
        assertFalse(MQTTClient.getInstance().isConnected());

        push(1, "im", "hello");
        // This push (status 0) and the next one (type "notice") must both be dropped. The list
        // still holds only "hello" after them.
        push(0, "im", "withdrawn");
        push(1, "notice", "other type");
        assertEquals("[failed, message hello]", events.toString());

        // After release the listener gets "close", and a later push is no longer delivered.
        IMManager.getInstance().release();
        push(1, "im", "after release");
        assertEquals("[failed, message hello, close]", events.toString());
    }

    @Test
    public void aBrokerThatRefusesTheConnectionIsReportedAsAFailure() throws Exception {
        int port;
        // Port 0 asks for a free port with a backlog of 1. The socket closes when the try block
        // ends, so the port is known and nothing listens on it, and the connection is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName(BackendStandIn.HOST))) {
            port = socket.getLocalPort();
        }
        System.setProperty(MQTTClient.KEY_BROKER, "tcp://" + BackendStandIn.HOST + ":" + port);
        IMManager.getInstance().initSDK(new Bundle(), listener);
        IMManager.getInstance().connect();
        // The refusal comes back asynchronously, so the test waits up to 10 s for the first event.
        assertTrue("the failure is reported", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !events.isEmpty();
            }
        }, 10000));
        // Exactly one event is expected: a refused connection must report "failed" once and never
        // "connected".
        assertEquals("[failed]", events.toString());
        assertFalse(MQTTClient.getInstance().isConnected());
    }
}
