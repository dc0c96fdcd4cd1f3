/*
 * Keeps one process-wide MQTT connection for push messages. init builds the async client once and
 * installs a callback that decodes each payload as UTF-8. That callback forwards each message, and
 * each lost connection, to the current msgListener. connect then opens or reuses the connection
 * and subscribes to both topics. init, connect and close are synchronized on the singleton, and
 * close clears client so the next connect builds a new one.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.AppProperty;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.Charset;

/**
 * The push channel: a paho MQTT client connected to the broker named by the setting
 * {@link #KEY_BROKER} (e.g. tcp://host:1883). Once connected it subscribes to the app's topic
 * ("app/{appId}") and the device's topic ("device/{androidId}") and hands every message to
 * {@link MQTTMessageEvent}, which dispatches it by message type.
 */
public class MQTTClient {
    private static final String TAG = "MQTTClient";
    public static final String KEY_BROKER = "stv.mqtt.broker";
    private static final int QOS = 1;

    private static final MQTTClient instance = new MQTTClient();
    private MqttAsyncClient client;
    /**
     * Defaults to the MQTTMessageEvent singleton. Replacing it with null means incoming messages
     * and lost connections go unreported.
     */
    private OnMqttMsgListener msgListener = MQTTMessageEvent.getInstance();

    private MQTTClient() {
    }

    public static MQTTClient getInstance() {
        return instance;
    }

    /**
     * MQTT runs only when paho is on the class path and a broker is configured.
     */
    public boolean hasMqtt() {
        try {
            // Class.forName throws ClassNotFoundException when paho is absent, which becomes
            // false. Otherwise the answer is whether the broker setting is non-empty.
            Class.forName("org.eclipse.paho.client.mqttv3.MqttAsyncClient");
        } catch (ClassNotFoundException e) {
            return false;
        }
        return !TextUtils.isEmpty(getBroker());
    }

    public String getBroker() {
        return AppProperty.get(KEY_BROKER, "");
    }

    public void setOnMqttMsgListener(OnMqttMsgListener listener) {
        this.msgListener = listener;
    }

    public synchronized void init() throws MqttException {
        // A second call keeps the existing client, so the callback and clientId are set only once
        // per client.
        if (client != null) {
            return;
        }
        // For example, app id 100 with no activity gives clientId "stv_100_", because getAndroidId
        // then returns "".
        String clientId = "stv_" + Launcher.mAppId + "_" + getAndroidId();
        // MemoryPersistence keeps in-flight message state only in memory, so that state is lost
        // when the process ends.
        client = new MqttAsyncClient(getBroker(), clientId, new MemoryPersistence());
        client.setCallback(new MqttCallback() {
            @Override
            public void connectionLost(Throwable cause) {
                LOG.i(TAG, "connectionLost: " + (cause == null ? "" : cause.getMessage()));
                if (msgListener != null) {
                    msgListener.onConnectLost(cause);
                }
            }

            @Override
            public void messageArrived(String topic, MqttMessage message) {
                String msg = new String(message.getPayload(), Charset.forName("UTF-8"));
                if (msgListener != null) {
                    msgListener.onMessageArrived(topic, msg);
                }
            }

            @Override
            public void deliveryComplete(IMqttDeliveryToken token) {
            }
        });
    }

    /**
     * Connects (reconnecting automatically afterwards), subscribes, then tells the listener.
     */
    public synchronized void connect(final OnMqttEventListener listener) throws MqttException {
        if (client == null) {
            init();
        }
        MqttConnectOptions options = new MqttConnectOptions();
        // With automatic reconnect, paho reconnects on its own after a lost connection. A clean
        // session starts each connection without broker-side session state, and the keep-alive is
        // 60 seconds.
        options.setAutomaticReconnect(true);
        options.setCleanSession(true);
        options.setKeepAliveInterval(60);
        // A local copy keeps the callback working on this client even if close sets the field to
        // null in the meantime.
        final MqttAsyncClient c = client;
        // When already connected, it subscribes again and reports success at once with a null
        // token. A subscribe failure here is thrown to the caller instead of going to onFailure.
        if (c.isConnected()) {
            c.subscribe(getTopics(), new int[]{QOS, QOS});
            if (listener != null) {
                listener.onSuccess(null);
            }
            return;
        }
        c.connect(options, null, new OnMqttEventListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                try {
                    // Subscribing happens inside the connect callback; a failure there goes to the
                    // caller's onFailure with the connect token.
                    c.subscribe(getTopics(), new int[]{QOS, QOS});
                    if (listener != null) {
                        listener.onSuccess(token);
                    }
                } catch (MqttException e) {
                    if (listener != null) {
                        listener.onFailure(token, e);
                    }
                }
            }

            @Override
            public void onFailure(IMqttToken token, Throwable exception) {
                if (listener != null) {
                    listener.onFailure(token, exception);
                }
            }
        });
    }

    public String[] getTopics() {
        // Built on each call from the current app id and Android id. The app topic comes first and
        // the device topic second, matching the two QOS entries passed to subscribe.
        return new String[]{"app/" + Launcher.mAppId, "device/" + getAndroidId()};
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /**
     * The device's Android id, "" without an activity.
     */
    public String getAndroidId() {
        Context context = Launcher.activity;
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public synchronized void close() throws MqttException {
        if (client == null) {
            return;
        }
        MqttAsyncClient c = client;
        // Cleared before disconnecting, so a later connect builds a new client even if disconnect
        // or close throws.
        client = null;
        try {
            if (c.isConnected()) {
                // Waits at most 2000 ms for the disconnect; the finally block closes the client
                // even when the disconnect fails.
                c.disconnect().waitForCompletion(2000);
            }
        } finally {
            c.close();
        }
    }
}
