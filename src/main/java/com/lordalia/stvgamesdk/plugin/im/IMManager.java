/*
 * Singleton bridge between the plug-in's IM listener and the MQTT push channel. initSDK stores the
 * listener, picks the message type from serverInfo and registers a handler for that type with
 * MQTTMessageEvent, so pushed content of that type reaches onMessage. connect asks MQTTClient to
 * connect and reports success or failure to the listener. release unregisters the handler and
 * calls onClose.
 */
package com.lordalia.stvgamesdk.plugin.im;

import android.os.Bundle;

import com.lordalia.stvgamesdk.plugin.cloud.comment.MQTTMessageEvent;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.MQTTClient;
import com.lordalia.stvgamesdk.plugin.cloud.mqtt.OnMqttEventListener;
import com.lordalia.stvgamesdk.plugin.im.imevent.MessageEvent;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The plug-in's message long connection. It rides on the MQTT push channel: pushed messages of
 * the IM type (serverInfo "messageType", default "im") reach the listener's onMessage.
 */
public class IMManager {
    private static final String TAG = "IMManager";
    public static final String KEY_MESSAGE_TYPE = "messageType";
    public static final String DEFAULT_MESSAGE_TYPE = "im";

    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final IMManager instance = new IMManager();
    private IMSDKListener listener;
    /**
     * Kept in a field so release unregisters the same type that initSDK registered.
     */
    private String messageType = DEFAULT_MESSAGE_TYPE;

    private IMManager() {
    }

    public static IMManager getInstance() {
        return instance;
    }

    public void initSDK(Bundle serverInfo, IMSDKListener listener) {
        this.listener = listener;
        // A missing bundle or key keeps the previous type, which is "im" on first use.
        if (serverInfo != null && serverInfo.getString(KEY_MESSAGE_TYPE) != null) {
            messageType = serverInfo.getString(KEY_MESSAGE_TYPE);
        }
        MQTTMessageEvent.getInstance().resgisterEvent(messageType, new MessageEvent() {
            @Override
            public void run(String content) {
                // The field is read on each delivery, so once release clears it, incoming messages
                // are dropped.
                IMSDKListener l = IMManager.this.listener;
                if (l != null) {
                    l.onMessage(content);
                }
            }
        });
    }

    public void connect() {
        // Captured once, so the callbacks of this attempt go to the listener set at call time even
        // if initSDK or release changes the field later.
        final IMSDKListener l = listener;
        MQTTClient client = MQTTClient.getInstance();
        // Without a configured channel the failure is reported at once and no connect is tried.
        if (!client.hasMqtt()) {
            LOG.i(TAG, "no message channel configured");
            if (l != null) {
                l.onConnectFailed();
            }
            return;
        }
        try {
            client.connect(new OnMqttEventListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    if (l != null) {
                        l.onConnectSuccess();
                    }
                }

                @Override
                public void onFailure(IMqttToken token, Throwable exception) {
                    LOG.i(TAG, "connect failed: " + (exception == null ? "" : exception.getMessage()));
                    if (l != null) {
                        l.onConnectFailed();
                    }
                }
            });
        } catch (Exception e) {
            // A synchronous throw from connect is reported to the listener the same way as an
            // asynchronous failure.
            LOG.i(TAG, "connect error: " + e.getMessage());
            if (l != null) {
                l.onConnectFailed();
            }
        }
    }

    /**
     * Stops delivering messages and tells the listener the connection is closed.
     */
    public void release() {
        MQTTMessageEvent.getInstance().unregisterEvent(messageType);
        IMSDKListener l = listener;
        // Cleared before onClose, so a message arriving during or after that callback is no longer
        // delivered.
        listener = null;
        if (l != null) {
            l.onClose();
        }
    }
}
