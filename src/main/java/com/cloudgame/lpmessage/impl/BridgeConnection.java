/*
 * Maintains the Messenger link to the bridge service. bind requests the binding.
 * onServiceConnected registers this client and only then publishes the outgoing Messenger. send
 * uses it until unbind or a disconnect clears it. Replies arrive on a main-looper Handler; only
 * MSG_DATA is passed on, as raw bytes, to LPMessageClient.onPacket, and other kinds are ignored.
 */
package com.cloudgame.lpmessage.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.cg.sdk.LpLogger;

/**
 * The binding to the device's bridge service (package com.vrviu.ls.bridge, action BIND_CREATE).
 * Packets go both ways as Messenger messages carrying the bytes under "data"; the first message
 * registers this client (its package name and reply Messenger).
 */
public class BridgeConnection implements ServiceConnection {
    private static final String TAG = "BridgeConnection";
    public static final String BRIDGE_PACKAGE = "com.vrviu.ls.bridge";
    public static final String BRIDGE_ACTION = "com.vrviu.ls.bridge.BIND_CREATE";
    public static final int MSG_REGISTER = 1;
    public static final int MSG_DATA = 2;
    public static final String KEY_PACKAGE = "packageName";
    public static final String KEY_DATA = "data";

    private final LPMessageClient client;
    private final String packageName;
    /**
     * Created once, so the same reply Messenger goes out with the registration and with every data
     * packet.
     */
    private final Messenger incoming;
    /**
     * Null until registration succeeds and again after unbind or a disconnect. It is volatile so
     * that callers on other threads see the change.
     */
    private volatile Messenger outgoing;
    /**
     * Remembers whether bindService accepted the request, so unbind calls unbindService only for a
     * binding that was actually made.
     */
    private boolean bound;

    BridgeConnection(LPMessageClient client, String packageName) {
        this.client = client;
        this.packageName = packageName;
        this.incoming = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DATA) {
                    // getByteArray yields null when the key is missing; onPacket drops a null
                    // packet without an acknowledgement.
                    BridgeConnection.this.client.onPacket(msg.getData().getByteArray(KEY_DATA));
                }
            }
        });
    }

    void bind(Context context) {
        Intent intent = new Intent(BRIDGE_ACTION);
        intent.setPackage(BRIDGE_PACKAGE);
        // The package name travels both as an intent extra here and inside every message Bundle.
        intent.putExtra(KEY_PACKAGE, packageName);
        try {
            // A SecurityException from bindService counts as not bound instead of propagating, and
            // the client then simply stays unconnected.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        LpLogger.debug(TAG, "bind bridge: " + bound);
    }

    void unbind(Context context) {
        // Cleared before anything else so sends fail at once, even if unbindService throws below.
        outgoing = null;
        if (bound) {
            bound = false;
            // unbindService throws IllegalArgumentException for a connection the system no longer
            // knows; that case is only logged.
            try {
                context.unbindService(this);
            } catch (IllegalArgumentException e) {
                LpLogger.debug(TAG, "unbind: " + e.getMessage());
            }
        }
    }

    public boolean isConnected() {
        return outgoing != null;
    }

    /**
     * Sends one packet; false when the service is not connected or the call fails.
     */
    public boolean send(byte[] data) {
        // Read once into a local so a concurrent unbind cannot clear the field between the null
        // check and the send.
        Messenger messenger = outgoing;
        if (messenger == null) {
            return false;
        }
        Message msg = Message.obtain(null, MSG_DATA);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PACKAGE, packageName);
        bundle.putByteArray(KEY_DATA, data);
        msg.setData(bundle);
        // replyTo is set on data packets too, not only at registration, so every message tells the
        // service where to answer.
        msg.replyTo = incoming;
        try {
            messenger.send(msg);
            return true;
        } catch (RemoteException e) {
            LpLogger.debug(TAG, "send failed: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // Registration goes out before outgoing is set, so no data packet can reach the service
        // ahead of MSG_REGISTER.
        Messenger messenger = new Messenger(service);
        Message msg = Message.obtain(null, MSG_REGISTER);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_PACKAGE, packageName);
        msg.setData(bundle);
        msg.replyTo = incoming;
        try {
            messenger.send(msg);
            // Set only after the register call succeeds. If it throws, outgoing stays null and
            // onConnected is never called, so queued packets keep waiting.
            outgoing = messenger;
            LpLogger.debug(TAG, "bridge connected");
            // onConnected resends the packets that failed while there was no connection.
            client.onConnected();
        } catch (RemoteException e) {
            LpLogger.debug(TAG, "register failed: " + e.getMessage());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // bound is left true because the binding itself remains. If the service comes back, the
        // system calls onServiceConnected again, which registers anew.
        outgoing = null;
        LpLogger.debug(TAG, "bridge disconnected");
    }
}
