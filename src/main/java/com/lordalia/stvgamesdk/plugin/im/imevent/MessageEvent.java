/*
 * One handler for the content of a single pushed message type.
 */
package com.lordalia.stvgamesdk.plugin.im.imevent;

/**
 * Handles the content of one pushed message type (registered on MQTTMessageEvent by type).
 */
public interface MessageEvent {
    void run(String content);
}
