/*
 * Drives LPMessageSDK through Robolectric's main looper in two cases. Without a bridge, a send
 * must report failure once, exactly when SEND_TIMEOUT_MS has passed. With FakeBridge bound as the
 * service, the test checks the register message, the 12-byte framing of an outgoing packet, and
 * the acknowledgement reaching the send listener. It then checks that an unframed incoming packet
 * is dropped and that a framed one is delivered and its header echoed back. Results are recorded
 * as "result mid" strings and awaited with TestWait.
 */
package com.cloudgame.lpmessage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cloudgame.lpmessage.impl.BridgeConnection;
import com.cloudgame.lpmessage.impl.LPMessageClient;
import com.lordalia.stvgamesdk.plugin.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lp message channel as the cloud windows use it (LPMessageSDK.getInstance, lpSendMessage,
 * lpSetMessageHandler), with and without the device's bridge service. The test's Messenger service
 * acts as the bridge: it answers every message with its bare header, as the bridge does.
 */
@RunWith(RobolectricTestRunner.class)
public class LPMessageSDKTest {

    /**
     * Send results as "true <mid>" or "false <mid>", in arrival order.
     */
    private final List<String> results = new ArrayList<>();

    private LPSendListener recorder() {
        return new LPSendListener() {
            @Override
            public void onResult(boolean result, String mid) {
                results.add(result + " " + mid);
            }
        };
    }

    @Test
    public void withoutTheBridgeASendFailsThroughTheListenerOnceTheTimeoutPasses() {
        LPMessageSDK sdk = LPMessageSDK.getInstance(RuntimeEnvironment.getApplication(), "com.test.nobridge");
        String mid = sdk.lpSendMessage("{\"event\":\"login\"}", recorder());

        // Idles to one millisecond short of the timeout and then the last millisecond, pinning the
        // failure report to exactly SEND_TIMEOUT_MS.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LPMessageClient.SEND_TIMEOUT_MS - 1));
        assertTrue("nothing is told before the timeout", results.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("false " + mid), results);
        // A further full timeout must not produce a second report.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LPMessageClient.SEND_TIMEOUT_MS));
        assertEquals("told once", 1, results.size());
    }

    @Test
    public void withTheBridgeAMessageIsFramedSentAndAcknowledgedAndAPacketIsDelivered() throws Exception {
        FakeBridge bridge = FakeBridge.install();
        LPMessageSDK sdk = LPMessageSDK.getInstance(RuntimeEnvironment.getApplication(), "com.test.bridge");
        final List<LPMessageInfo> received = new ArrayList<>();
        sdk.lpSetMessageHandler(new LPMessageHandler() {
            @Override
            public void onReceiveMessage(LPMessageInfo messageInfo) {
                received.add(messageInfo);
            }
        });

        final String mid = sdk.lpSendMessage("{\"event\":\"login\"}", recorder());
        // Waits up to 5000 ms for the acknowledgement to reach the send listener.
        assertTrue("the bridge acknowledges the message", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !results.isEmpty();
            }
        }, 5000));
        assertEquals(Arrays.asList("true " + mid), results);
        // The package given to getInstance is what the bridge received in MSG_REGISTER.
        assertEquals("the client registered its package", "com.test.bridge", bridge.registeredPackage);
        byte[] packet = bridge.packets.get(0);
        ByteBuffer head = ByteBuffer.wrap(packet);
        assertEquals("type 3", 3, head.getShort());
        // The mid returned by lpSendMessage equals the header's mask and timestamp in hex joined
        // by a dash.
        assertEquals(mid, Integer.toHexString(head.getShort()) + "-" + Long.toHexString(head.getLong()));
        assertEquals("{\"event\":\"login\"}", new String(packet, 12, packet.length - 12, StandardCharsets.UTF_8));
        // acknowledged in time: the timeout tells nothing more
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LPMessageClient.SEND_TIMEOUT_MS));
        // The acknowledgement must cancel the timeout: after another full timeout there is still
        // only one result.
        assertEquals(1, results.size());

        // a packet without the type-3 header is dropped; a framed one is acknowledged and delivered
        byte[] header = ByteBuffer.allocate(12).putShort((short) 3).putShort((short) 0x21).putLong(0xABCL).array();
        // Twelve zero bytes read as type 0, so this packet must not reach the handler.
        bridge.push(concat(new byte[12], "bad".getBytes(StandardCharsets.UTF_8)));
        bridge.push(concat(header, "{\"event\":\"paySuccess\"}".getBytes(StandardCharsets.UTF_8)));
        assertTrue("the handler hears the message", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !received.isEmpty();
            }
        }, 5000));
        // Exactly one message, which shows the bad packet was dropped and not delivered.
        assertEquals(1, received.size());
        assertEquals("21-abc", received.get(0).getMid());
        assertEquals("{\"event\":\"paySuccess\"}", received.get(0).getPayload());
        assertTrue("the bridge gets the bare header back", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return bridge.packets.size() == 2;
            }
        }, 5000));
        // The client acknowledges the packet by sending its 12-byte header back; FakeBridge does
        // not answer that, because it is not longer than 12 bytes.
        assertArrayEquals(header, bridge.packets.get(1));
    }

    private static byte[] concat(byte[] a, byte[] b) {
        // Copies a padded to the combined length, then writes b after it.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** The device's bridge service: a Messenger that records packets and acknowledges each. */
    static final class FakeBridge extends Handler {
        /**
         * Every MSG_DATA payload from the client in order, both outgoing packets and
         * acknowledgements.
         */
        final List<byte[]> packets = new ArrayList<>();
        String registeredPackage;
        /**
         * replyTo of the latest message, used to push packets to the client.
         */
        Messenger client;

        FakeBridge() {
            super(Looper.getMainLooper());
        }

        static FakeBridge install() {
            Application app = RuntimeEnvironment.getApplication();
            // Registers a service in the bridge package that answers the bridge action, so the
            // client's lookup finds it.
            ComponentName component = new ComponentName(BridgeConnection.BRIDGE_PACKAGE, BridgeConnection.BRIDGE_PACKAGE + ".BridgeService");
            shadowOf(app.getPackageManager()).addServiceIfNotPresent(component);
            shadowOf(app.getPackageManager()).addIntentFilterForService(component, new IntentFilter(BridgeConnection.BRIDGE_ACTION));
            FakeBridge bridge = new FakeBridge();
            // Binding to that component hands the client this handler's Messenger binder.
            shadowOf(app).setComponentNameAndServiceForBindService(component, new Messenger(bridge).getBinder());
            return bridge;
        }

        @Override
        public void handleMessage(Message msg) {
            // Taken from every message, so replies go to whichever client Messenger wrote last.
            client = msg.replyTo;
            if (msg.what == BridgeConnection.MSG_REGISTER) {
                registeredPackage = msg.getData().getString(BridgeConnection.KEY_PACKAGE);
            } else if (msg.what == BridgeConnection.MSG_DATA) {
                byte[] data = msg.getData().getByteArray(BridgeConnection.KEY_DATA);
                packets.add(data);
                // Only packets with a body are answered, with their first 12 bytes; a bare header,
                // which is an acknowledgement, gets no reply, so the two sides never keep
                // acknowledging each other's acknowledgements.
                if (data.length > 12) {
                    send(Arrays.copyOf(data, 12));
                }
            }
        }

        void push(byte[] packet) {
            // push needs a replyTo from an earlier client message.
            assertNotNull("the client registered", client);
            send(packet);
        }

        private void send(byte[] packet) {
            // The shape handleMessage reads: MSG_DATA with the bytes under KEY_DATA.
            Message msg = Message.obtain(null, BridgeConnection.MSG_DATA);
            Bundle bundle = new Bundle();
            bundle.putByteArray(BridgeConnection.KEY_DATA, packet);
            msg.setData(bundle);
            try {
                client.send(msg);
            } catch (RemoteException e) {
                // Rethrown unchecked so a failed send fails the test.
                throw new IllegalStateException(e);
            }
        }
    }
}
