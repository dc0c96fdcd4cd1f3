/*
 * Keeps one process-wide instance whose client starts as soon as it is built. Asking again with
 * the same package name returns that instance and ignores the new context. A different name stops
 * the old client before the replacement starts. Handler and send calls go straight to the current
 * client.
 */
package com.cloudgame.lpmessage;

import android.content.Context;

import com.cloudgame.lpmessage.impl.LPMessageClient;

/**
 * Entry point of the lp message channel: one client per package name, bound to the device's
 * bridge service. A new package name replaces the previous client.
 */
public class LPMessageSDK {
    private static LPMessageSDK instance;

    private final LPMessageClient client;
    private final String packageName;

    private LPMessageSDK(Context context, String packageName) {
        this.packageName = packageName;
        // Prefers the application context and falls back to the given one only when that returns
        // null, so the long-lived client does not keep a short-lived context.
        this.client = new LPMessageClient(context.getApplicationContext() != null
                ? context.getApplicationContext() : context, packageName);
        this.client.start();
    }

    public static synchronized LPMessageSDK getInstance(Context context, String packageName) {
        if (instance == null || !instance.packageName.equals(packageName)) {
            if (instance != null) {
                instance.client.stop();
            }
            instance = new LPMessageSDK(context, packageName);
        }
        return instance;
    }

    public void lpSetMessageHandler(LPMessageHandler handler) {
        // Writes the client's volatile field, so deliveries after this call see the newest handler
        // and earlier ones are unaffected.
        client.messageHandler = handler;
    }

    /**
     * Sends the message; the listener hears the acknowledgement or the timeout with the message's
     * mid.
     */
    public String lpSendMessage(String message, LPSendListener listener) {
        return client.send(message, listener);
    }
}
