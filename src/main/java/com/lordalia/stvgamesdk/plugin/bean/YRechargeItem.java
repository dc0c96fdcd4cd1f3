/*
 * Read-only Gson target for one recharge item.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One Y-coin recharge item: code and name of the goods, num Y coins, prices in yuan as text;
 * discountFlag "Y" with a discountRate other than 1 shows the discount.
 */
public class YRechargeItem {
    private String code;
    private String name;
    private int num;
    private String imageUrl;
    /**
     * Prices are strings, so they display as sent and need parsing before any arithmetic.
     */
    private String actualPrice;
    private String discountPrice;
    private String discountFlag;
    private String discountName;
    /**
     * With flag "Y", 0.8 shows the discount but 1.0 does not; with any other flag, no rate shows
     * it.
     */
    private double discountRate;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActualPrice() {
        return actualPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public String getDiscountName() {
        return discountName;
    }

    public double getDiscountRate() {
        return discountRate;
    }
}
