/*
 * Read-only rebate offer: its id, name and mark, the rate, the amount to pay and the amount saved,
 * two coin flags, and display strings for expiry, games and notes.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A rebate (discount rate) offer for a payment. discountRate is a fraction (0.8 is 8折);
 * amounts in yuan; the coin flags say whether R/Y coins may pay the rest.
 */
public class RebateBean {
    private String discountId;
    private String discountName;
    private String mark;
    /**
     * For example, a rate of 0.8 on 100 yuan matches actualAmount 80 and discountAmount 20. This
     * class only stores those values; it does not compute them.
     */
    private double discountRate;
    private double actualAmount;
    private double discountAmount;
    /**
     * Stored as strings, not booleans, and null when unset.
     */
    private String rCoinFlag;
    private String yCoinFlag;
    private String effectEndStr;
    private String gameStr;
    private String memo;

    public String getDiscountId() {
        return discountId;
    }

    public String getDiscountName() {
        return discountName;
    }

    public String getMark() {
        return mark;
    }

    public double getDiscountRate() {
        return discountRate;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getGameStr() {
        return gameStr;
    }

    public String getMemo() {
        return memo;
    }
}
