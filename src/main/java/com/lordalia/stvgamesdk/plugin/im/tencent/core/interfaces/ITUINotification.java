/*
 * Called synchronously by TUICore.notifyEvent, on the notifying thread, with its key, subKey and
 * map.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

import java.util.Map;

/**
 * Receives the events registered on TUICore.
 */
public interface ITUINotification {
    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
