/*
 * Contract for receiving MQTT messages as topic and text, and for learning that the connection
 * dropped.
 */
package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

/**
 * Receives the MQTT messages (as UTF-8 text) and the loss of the connection.
 */
public interface OnMqttMsgListener {
    void onMessageArrived(String topic, String msg);

    void onConnectLost(Throwable cause);
}
