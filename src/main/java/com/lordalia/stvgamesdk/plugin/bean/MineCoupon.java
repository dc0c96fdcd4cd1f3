/*
 * Read-only record of one coupon: its code, kind, amount and minimum spend, the usable flag with
 * its reason, and display strings for expiry, game, days left and receive time. Its rule lines are
 * MemosBean items.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A coupon the user holds. couponFlag "Y" usable, otherwise couponFlagStr tells why not;
 * couponType "C" cash and "Z" week card; deviceType 1 phone only; applicationTimeStr is the
 * receive time in milliseconds.
 */
public class MineCoupon {
    private String couponCode;
    private String couponType;
    private double couponAmount;
    private double minConsumeAmout;
    /**
     * Compared as a string, so a null flag is not "Y" and the coupon counts as unusable.
     */
    private String couponFlag;
    private String couponFlagStr;
    private String effectEndStr;
    private String useGameStr;
    private String distanceDaysStr;
    /**
     * Despite the Str suffix, this holds milliseconds as text. Parse it as a long, for example
     * with Long.parseLong, before turning it into a date.
     */
    private String applicationTimeStr;
    /**
     * Any value other than 1, including the unset 0, sets no phone-only limit.
     */
    private int deviceType;
    private List<MemosBean> memos;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public String getCouponFlag() {
        return couponFlag;
    }

    public String getCouponFlagStr() {
        return couponFlagStr;
    }

    public String getEffectEndStr() {
        return effectEndStr;
    }

    public String getUseGameStr() {
        return useGameStr;
    }

    public String getDistanceDaysStr() {
        return distanceDaysStr;
    }

    public String getApplicationTimeStr() {
        return applicationTimeStr;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public List<MemosBean> getMemos() {
        return memos;
    }
}
