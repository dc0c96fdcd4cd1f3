/*
 * Any status other than 1, including the unset 0, means there is no gift to receive.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Login gift state: status 1 when a gift can be received.
 */
public class GiftBag {
    private int status;

    public int getStatus() {
        return status;
    }
}
