/*
 * Callbacks for the IM long connection: connect success or failure, each raw incoming message, and
 * close.
 */
package com.lordalia.stvgamesdk.plugin.im.listener;

/**
 * Events of the IM long connection opened by IMManager.
 */
public interface IMSDKListener {
    void onClose();

    void onMessage(String message);

    void onConnectSuccess();

    void onConnectFailed();
}
