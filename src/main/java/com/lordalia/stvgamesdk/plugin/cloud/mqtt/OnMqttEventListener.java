package com.lordalia.stvgamesdk.plugin.cloud.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;

/**
 * Result of an MQTT action (connect): paho's action listener, onSuccess / onFailure.
 */
public interface OnMqttEventListener extends IMqttActionListener {
}
