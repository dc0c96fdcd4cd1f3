/*
 * Holds the coupon-receive outcome code parsed from a server reply.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Outcome of receiving a coupon: 1 received, 2 failed.
 */
public class ReceiveStatus {
    private int receiveStatus;

    public int getReceiveStatus() {
        return receiveStatus;
    }
}
