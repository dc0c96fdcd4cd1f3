/*
 * Read-only order record: the order number and three amounts stored as doubles.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A created Y-coin or coupon order: amounts in yuan.
 */
public class OrderInfo {
    private String orderNo;
    private double orderAmount;
    /**
     * The amount to charge; for example, orderAmount 10.0 with discountAmount 2.0 would give 8.0.
     * This class does not compute that sum itself.
     */
    private double payAmount;
    private double discountAmount;

    public String getOrderNo() {
        return orderNo;
    }

    public double getOrderAmount() {
        return orderAmount;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }
}
