/*
 * Callback for each text message; implementations get msg as it was received.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * Receives the messages pushed over TCPClient's connection, one text message at a time.
 */
public interface OnReceiveMsgListener {
    void onReceiveMsg(String msg);
}
