/*
 * Set once through the constructor and never changed. Since the game receives its field names as
 * JSON keys, renaming a field changes what the game reads.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Message sent to the game when the user backs out of the pay mode dialog; the field names
 * are the JSON keys the game receives.
 */
public class CancelOrder {
    private String cancelOrder;
    private int code;

    public String getCancelOrder() {
        return cancelOrder;
    }

    public int getCode() {
        return code;
    }


    public CancelOrder(String cancelOrder, int code) {
        this.cancelOrder = cancelOrder;
        this.code = code;
    }
}
