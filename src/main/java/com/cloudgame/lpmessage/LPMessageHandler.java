/*
 * Implemented by the app and installed through LPMessageSDK.lpSetMessageHandler to receive
 * incoming messages.
 */
package com.cloudgame.lpmessage;

/**
 * Receives the messages the cloud side sends over the bridge. Called on the main thread.
 */
public interface LPMessageHandler {
    void onReceiveMessage(LPMessageInfo messageInfo);
}
