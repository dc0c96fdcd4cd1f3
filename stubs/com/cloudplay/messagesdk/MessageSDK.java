// Stand-in for the cloud-play message SDK com.cloudplay.messagesdk.MessageSDK, the channel between
// a game running on a cloud instance and its player. This process does not run on a cloud
// instance, so isRunningCloud is false and a message sent has no one to reach: the send listener
// is told it failed.
package com.cloudplay.messagesdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class MessageSDK {
    private static final Map<String, MessageSDK> INSTANCES = new HashMap<>();

    private final String packageName;
    private final String appKey;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean debug;
    private MessageHandler messageHandler;

    private MessageSDK(String packageName, String appKey) {
        this.packageName = packageName;
        this.appKey = appKey;
    }

    public static synchronized MessageSDK getInstance(String packageName, String appKey) {
        String key = packageName + "/" + appKey;
        MessageSDK sdk = INSTANCES.get(key);
        if (sdk == null) {
            sdk = new MessageSDK(packageName, appKey);
            INSTANCES.put(key, sdk);
        }
        return sdk;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isRunningCloud() {
        return false;
    }

    public void setMessageHandler(MessageHandler handler) {
        this.messageHandler = handler;
    }

    public void sendMessage(String message, final SendListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.sendResult(false, "not running on a cloud instance");
                }
            }
        });
    }
}
