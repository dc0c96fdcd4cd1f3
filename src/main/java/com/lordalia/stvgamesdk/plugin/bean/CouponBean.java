/*
 * Holds one coupon of the mall with its price, value and limits. Amounts are doubles in yuan,
 * unlike the fen amount that SelectStageDialog.setData takes.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A coupon of the coupon mall. freeFlag "Y" means it is received for free, otherwise it is
 * bought as the goods commodityCode for commodityPrice; checkNum is how often it can be
 * received, userCouponHaven how often the user already has; couponType "C" cash, "Z" week
 * card; deviceType 1 phone only; amounts in yuan.
 */
public class CouponBean {
    private String couponId;
    private String couponCode;
    private String couponType;
    private String commodityCode;
    private String commodityName;
    /**
     * Price of the goods that a non-free coupon is bought as. It does not apply when freeFlag is
     * "Y".
     */
    private double commodityPrice;
    private double couponAmount;
    /**
     * Minimum spend in yuan for the coupon, under the field name minConsumeAmout as spelled.
     */
    private double minConsumeAmout;
    /**
     * String flags, to be compared with "Y" rather than tested for null.
     */
    private String freeFlag;
    private String discountFlag;
    private String discountStr;
    /**
     * How many more can be received follows from these two. Example: checkNum 3 with
     * userCouponHaven 2 leaves one.
     */
    private int checkNum;
    private int userCouponHaven;
    private int deviceType;
    private String effectEndStr;
    private String useGameStr;
    /**
     * Memo entries of the coupon, null when the reply has none.
     */
    private List<MemosBean> memos;

    public String getCouponId() {
        return couponId;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getCommodityCode() {
        return commodityCode;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public double getCommodityPrice() {
        return commodityPrice;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public String getFreeFlag() {
        return freeFlag;
    }

    public String getDiscountFlag() {
        return discountFlag;
    }

    public String getDiscountStr() {
        return discountStr;
    }

    public int getCheckNum() {
        return checkNum;
    }

    public int getUserCouponHaven() {
        return userCouponHaven;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public List<MemosBean> getMemos() {
        return memos;
    }
}
