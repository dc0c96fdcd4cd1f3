/*
 * Provides a Handler that posts to the main thread. It forwards each message to a callback it
 * reaches only through a WeakReference, so a pending message cannot keep an activity alive.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handlers that do not keep their owner alive.
 */
public class HandlerUtil {

    private HandlerUtil() {
    }

    /**
     * A main-thread handler that passes each message to a Handler.Callback held weakly (usually
     * the activity); messages that arrive after the owner is gone are dropped.
     */
    public static class HandlerHolder extends Handler {

        private final WeakReference<Handler.Callback> callbackRef;

        public HandlerHolder(Handler.Callback callback) {
            // Bound to the main looper, so handleMessage runs on the UI thread whichever thread
            // built the handler.
            super(Looper.getMainLooper());
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the callback has been collected, get returns null and the message is dropped
            // silently.
            Handler.Callback callback = callbackRef.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }
}
