/*
 * Carries the order number of a paid order so subscribers can look up that order's state.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted when a Y-coin payment succeeded; the wallet then checks the order's state.
 */
public class EventRecharge {
    private String orderNo;

    public EventRecharge(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
