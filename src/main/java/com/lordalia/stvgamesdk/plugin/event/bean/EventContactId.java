/*
 * Holds a single string id, which only the constructor sets.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

public class EventContactId {
    private String id;

    public EventContactId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
