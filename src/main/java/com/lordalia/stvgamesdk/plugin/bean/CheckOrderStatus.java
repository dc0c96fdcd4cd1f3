/*
 * Holds the order state read while waiting on a Y-coin order, to be compared with 1.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Order state of a Y-coin order; orderStatus 1 means paid.
 */
public class CheckOrderStatus {
    private int orderStatus;

    public int getOrderStatus() {
        return orderStatus;
    }
}
