/*
 * Plain holder for a backend payment status; payStatus is compared against the two constants, and
 * every other value matches neither.
 */
package com.lordalia.paylib.pay.model;

/**
 * The backend's answer on a channel (third-party) payment: payStatus 1 is paid, 0 not paid yet,
 * any other value failed or closed.
 */
public class ThirdPayResult {
    public static final int STATUS_UNPAID = 0;
    public static final int STATUS_PAID = 1;

    private String outTradeNo;
    /**
     * An int defaults to 0, which equals STATUS_UNPAID, so a result with no status set reads as
     * not paid.
     */
    private int payStatus;
    /**
     * Kept as a String, unlike the double amounts in StvPayInfo.
     */
    private String totalFee;

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(String totalFee) {
        this.totalFee = totalFee;
    }
}
