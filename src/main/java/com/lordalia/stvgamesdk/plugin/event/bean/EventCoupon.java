/*
 * A coupon event carrying a string tag that names which coupon page was seen.
 */
package com.lordalia.stvgamesdk.plugin.event.bean;

/**
 * Posted when a coupon page was viewed: "coupon_mall_has_view" or "my_coupon_has_view".
 */
public class EventCoupon {
    public String event;

    public EventCoupon(String event) {
        this.event = event;
    }
}
