/*
 * A payment event whose public string tag tells subscribers which payment step finished.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Payment events read through the public field: "stv_payment_success" when a payment succeeded,
 * "recharge_success_ok" when a VIP recharge completed.
 */
public class EventCloudVipRecharge {
    public String event;

    public EventCloudVipRecharge(String event) {
        this.event = event;
    }
}
