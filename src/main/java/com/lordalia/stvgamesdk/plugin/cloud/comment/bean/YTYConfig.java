/*
 * Read-only string holder for the cloud game's start parameters. With only getters, all six fields
 * come from field-level mapping and stay null when a key is absent. The timestamp is kept as text
 * and never parsed here.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * Start parameters of the YunTian cloud game: the SDK ticket (timestamp as text) and the data
 * the game is started with.
 */
public class YTYConfig {
    private String userId;
    private String accessKey;
    private String ticket;
    private String ticketNonce;
    private String timestamp;
    private String proData;

    public String getUserId() {
        return userId;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getTicket() {
        return ticket;
    }

    public String getTicketNonce() {
        return ticketNonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getProData() {
        return proData;
    }
}
