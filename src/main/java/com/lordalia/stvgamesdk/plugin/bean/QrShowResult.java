/*
 * Both strings stay null until filled. eventId ties later scan-state polls to this particular
 * code.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A new sync QR code: the page url and the event id to poll with.
 */
public class QrShowResult {
    private String eventId;
    private String url;

    public String getEventId() {
        return eventId;
    }

    public String getUrl() {
        return url;
    }
}
