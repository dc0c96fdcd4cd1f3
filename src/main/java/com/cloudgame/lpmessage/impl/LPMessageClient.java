/*
 * Connects the public send and receive calls to the bridge connection. sentMessages and
 * sendListeners are keyed by mid and emptied when an acknowledgement arrives. pendingMessages
 * holds packets waiting for the next connect, and running gates acknowledgement callbacks after
 * stop. Outgoing packets are serialized on one single-thread executor, while acknowledgement
 * callbacks, deliveries and timeouts run on the main looper. start must run before send, because
 * bridgeInstalled is set only there.
 */
package com.cloudgame.lpmessage.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cg.sdk.BridgeUtils;
import com.cg.sdk.DeliverTask;
import com.cg.sdk.LpLogger;
import com.cg.sdk.SendTask;
import com.cg.sdk.SendTimeoutTask;
import com.cloudgame.lpmessage.LPMessageHandler;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPSendListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The message client. Each message is framed with a 12-byte header (type 3, a sequence mask and
 * a timestamp, see {@link BridgeUtils}) and sent on the bridge connection by a {@link SendTask}.
 * The other side answers every message with the bare header as acknowledgement; a message not
 * acknowledged within {@link #SEND_TIMEOUT_MS} fails through {@link SendTimeoutTask}. Received
 * messages are acknowledged the same way and handed to the handler by a {@link DeliverTask} on
 * the main thread.
 */
public class LPMessageClient {
    private static final String TAG = "LPMessageClient";
    public static final long SEND_TIMEOUT_MS = 5000;
    private static final int HEADER_LENGTH = 12;

    public final BridgeConnection connection;
    /** Payloads whose send failed; resent once the connection is up. Guarded by its own monitor. */
    public final List<byte[]> pendingMessages = new ArrayList<>();
    /** Messages sent and not yet acknowledged, by mid. */
    public final Map<String, LPMessageInfo> sentMessages = new ConcurrentHashMap<>();
    /**
     * Set by start and cleared by stop. In this class it is checked only before posting an
     * acknowledgement callback.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Holds an entry only for sends made with a listener. It is removed together with the
     * sentMessages entry when the acknowledgement arrives.
     */
    public final Map<String, LPSendListener> sendListeners = new ConcurrentHashMap<>();
    /**
     * Written from whatever thread sets the handler; volatile makes the newest value visible to
     * other threads.
     */
    public volatile LPMessageHandler messageHandler;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so sends, resends and acknowledgements reach the connection in the order
     * they were queued.
     */
    private final ExecutorService sendExecutor = Executors.newSingleThreadExecutor();
    /**
     * Incremented once per send and cut down to the BridgeUtils.mask bits for the header and the
     * mid.
     */
    private final AtomicInteger sequence = new AtomicInteger();
    /**
     * Fixed at start; when false, send queues nothing at all.
     */
    private volatile boolean bridgeInstalled;

    public LPMessageClient(Context context, String packageName) {
        this.context = context;
        this.connection = new BridgeConnection(this, packageName);
    }

    /**
     * Marks the client running and binds the bridge service when it is installed. Without it,
     * every send fails after the timeout.
     */
    public void start() {
        running.set(true);
        // Checked once, so a bridge installed later is only noticed by the next start.
        bridgeInstalled = BridgeUtils.isBridgeInstalled(context);
        if (bridgeInstalled) {
            connection.bind(context);
        } else {
            LpLogger.debug(TAG, "bridge service not installed");
        }
    }

    public void stop() {
        running.set(false);
        // Only unbinds; posted timeouts, queued tasks and map entries are left as they are.
        connection.unbind(context);
    }

    /**
     * Frames and queues the message; returns its mid. Without the bridge service nothing is
     * queued and the listener hears the failure when the timeout passes.
     */
    public String send(String message, LPSendListener listener) {
        // The counter value is masked, then narrowed to short. A masked value of 0x1a later gives
        // the mid prefix "1a-".
        short mask = (short) (sequence.incrementAndGet() & BridgeUtils.mask);
        long ts = System.currentTimeMillis();
        // Header before buildHeader: two zero bytes, the 2-byte mask and the 8-byte big-endian
        // time, 2 + 2 + 8 = 12 bytes.
        ByteBuffer head = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.BIG_ENDIAN);
        head.putShort((short) 0).putShort(mask).putLong(ts);
        byte[] header = BridgeUtils.buildHeader(head.array());
        // A null message goes out with an empty body, and its LPMessageInfo keeps the null
        // payload.
        byte[] body = message == null ? new byte[0] : message.getBytes();
        // The packet is the built header followed by the body, header.length + body.length bytes
        // in all.
        byte[] packet = new byte[header.length + body.length];
        System.arraycopy(header, 0, packet, 0, header.length);
        System.arraycopy(body, 0, packet, header.length, body.length);

        // Example: mask 0x1a and time 0x1f4 give the mid "1a-1f4". The mid parsed from an incoming
        // acknowledgement must equal this string for the sentMessages lookup to match.
        String mid = Integer.toHexString(mask) + "-" + Long.toHexString(ts);
        LPMessageInfo info = new LPMessageInfo(mid, message);
        // Recorded before the SendTask is queued, so even a very fast acknowledgement finds the
        // entry.
        sentMessages.put(mid, info);
        if (listener != null) {
            sendListeners.put(mid, listener);
        }
        LpLogger.debug(TAG, "send mid=" + mid);
        if (bridgeInstalled) {
            sendExecutor.execute(new SendTask(this, packet));
        }
        // Posted for every send, including sends without a bridge. It is not cancelled here when
        // the acknowledgement arrives, so it always runs SEND_TIMEOUT_MS later on the main thread.
        mainHandler.postDelayed(new SendTimeoutTask(this, info), SEND_TIMEOUT_MS);
        return mid;
    }

    /**
     * Called by the connection once the service is bound: resends what failed before.
     */
    void onConnected() {
        List<byte[]> resend;
        // Copy and clear under the lock, then queue outside it, so a failing SendTask adding to
        // pendingMessages never waits on this loop.
        synchronized (pendingMessages) {
            resend = new ArrayList<>(pendingMessages);
            pendingMessages.clear();
        }
        for (byte[] data : resend) {
            // Resent packets keep their original headers and mids, and line up behind work already
            // on the executor.
            sendExecutor.execute(new SendTask(this, data));
        }
    }

    /**
     * Called by the connection for each packet the bridge delivers. A bare header answering one
     * of our messages is its acknowledgement; anything else is a message, acknowledged and
     * delivered.
     */
    void onPacket(byte[] packet) {
        // Anything shorter than 12 bytes, or failing the header check, is dropped without an
        // acknowledgement.
        if (packet == null || packet.length < HEADER_LENGTH || !BridgeUtils.isValidHeader(packet)) {
            LpLogger.debug(TAG, "drop invalid packet");
            return;
        }
        String[] parsed = BridgeUtils.parsePacket(packet);
        String mid = parsed[0];
        String payload = parsed[1];
        // A 12-byte packet counts as an acknowledgement only while its mid is still in
        // sentMessages. Otherwise, including a second one for the same mid, it takes the message
        // path below.
        if (packet.length == HEADER_LENGTH && sentMessages.remove(mid) != null) {
            LpLogger.debug(TAG, "ack mid=" + mid);
            final LPSendListener listener = sendListeners.remove(mid);
            // After stop, the acknowledgement still clears both maps, but the listener is not
            // called.
            if (listener != null && running.get()) {
                final String ackMid = mid;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(true, ackMid);
                    }
                });
            }
            return;
        }
        // The reply is built from the received packet by BridgeUtils.buildHeader. It uses the same
        // executor as sends, so it goes out after packets queued earlier.
        sendExecutor.execute(new SendTask(this, BridgeUtils.buildHeader(packet)));
        // Delivery is posted right after the reply is queued; neither step waits for the other.
        mainHandler.post(new DeliverTask(this, new LPMessageInfo(mid, payload)));
    }
}
