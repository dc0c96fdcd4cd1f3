/*
 * Read-only result with no setters. An unset payWarrant reads 0, which is neither the passing
 * value nor a blocking one.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * Outcome of the anti-addiction pay check: payWarrant 1 lets the payment pass, 2 and 3 block it
 * with message.
 */
public class PayCheckResult {
    private int payWarrant;
    private String message;

    public int getPayWarrant() {
        return payWarrant;
    }

    public String getMessage() {
        return message;
    }
}
