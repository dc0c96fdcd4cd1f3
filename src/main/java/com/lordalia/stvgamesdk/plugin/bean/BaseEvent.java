/*
 * Holds one event parsed from the game's JSON. data stays an untyped Object so each handler can
 * read the shape it expects.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * An event sent by the game as JSON: the event name picks the handler, and data (any JSON
 * value) is handed on to it.
 */
public class BaseEvent {
    private String eventName;
    private Object data;

    public String getEventName() {
        return eventName;
    }

    public Object getData() {
        return data;
    }
}
