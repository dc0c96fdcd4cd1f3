/*
 * Read-only Gson target for one coupon offered at payment. Amounts are doubles in yuan, and flags
 * and codes stay as strings or ints exactly as the server sends them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * A coupon usable for a payment. couponStatus 2 means it cannot be used now (couponMsg says
 * why); deviceType 1 phone only; amounts in yuan.
 */
public class UsableCouponBean {
    private String couponCode;
    private String couponType;
    private String mark;
    private double couponAmount;
    private double actualAmount;
    /**
     * The spelling minConsumeAmout is also the JSON key it binds to, so it must match the reply.
     */
    private double minConsumeAmout;
    /**
     * The getters getrCoinFlag and getyCoinFlag keep the lower-case second letter of their fields.
     */
    private String rCoinFlag;
    private String yCoinFlag;
    private int deviceType;
    /**
     * Only 2 marks a coupon as unusable now, and couponMsg then gives the reason.
     */
    private int couponStatus;
    private String couponMsg;
    private String effectEndStr;
    private String useGameStr;
    /**
     * List of MemosBean entries; null when the reply has none.
     */
    private List<MemosBean> memos;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponType() {
        return couponType;
    }

    public String getMark() {
        return mark;
    }

    public double getCouponAmount() {
        return couponAmount;
    }

    public double getActualAmount() {
        return actualAmount;
    }

    public double getMinConsumeAmout() {
        return minConsumeAmout;
    }

    public String getrCoinFlag() {
        return rCoinFlag;
    }

    public String getyCoinFlag() {
        return yCoinFlag;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public int getCouponStatus() {
        return couponStatus;
    }

    public String getCouponMsg() {
        return couponMsg;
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
