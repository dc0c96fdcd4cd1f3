/*
 * Immutable pair of a message id and its text, used both for sent messages awaiting an
 * acknowledgement and for received ones handed to the app.
 */
package com.cloudgame.lpmessage;

/**
 * One message: its id ("mask-timestamp" in hex, see BridgeUtils.parsePacket) and its text payload.
 */
public class LPMessageInfo {
    private final String mid;
    private final String payload;

    public LPMessageInfo(String mid, String payload) {
        this.mid = mid;
        this.payload = payload;
    }

    public String getMid() {
        return mid;
    }

    public String getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Fields print as stored; a null payload shows as payload='null'.
        return "LPMessageInfo{mid='" + mid + "', payload='" + payload + "'}";
    }
}
