/*
 * Holds the discount choices of one payment as read-only data: the outer object carries the flag,
 * the fallback price, the preselected offer and both offer lists, while the nested DefaultDiscount
 * and Optimum types hold the parts the flag points to. Nothing here has a setter, so any field
 * left unfilled keeps its Java default: null for strings, lists and nested objects, 0 for
 * udTotalNumber and 0.0 for the prices.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Discounts for a payment. discountFlag "N" means none applies and defaultDiscount's total is
 * paid; otherwise optimum is the preselected offer (discountType "C" a coupon, "Y" a rebate).
 * rebate and usableCoupon list the offers (udTotalNumber of them in all); a non-zero
 * discountPrice is a discount (discount 折) that takes discountDeductionAmt off.
 */
public class DiscountInfos {
    /**
     * Compared as a string, so a null flag is not "N"; a check for "N" has to allow for null, for
     * example by calling equals on the literal.
     */
    private String discountFlag;
    private DefaultDiscount defaultDiscount;
    private Optimum optimum;
    private List<RebateBean> rebate;
    private List<UsableCouponBean> usableCoupon;
    /**
     * Counts both lists together, so it can differ from either list's size alone; for example, 2
     * rebates and 3 coupons give 5.
     */
    private int udTotalNumber;
    /**
     * Left at 0.0 when no discount rate is offered, so only a non-zero value makes discount and
     * discountDeductionAmt worth reading.
     */
    private double discountPrice;
    private double discountDeductionAmt;
    private String discount;

    public String getDiscountFlag() {
        return discountFlag;
    }

    public DefaultDiscount getDefaultDiscount() {
        return defaultDiscount;
    }

    public Optimum getOptimum() {
        return optimum;
    }

    public List<RebateBean> getRebate() {
        return rebate;
    }

    public List<UsableCouponBean> getUsableCoupon() {
        return usableCoupon;
    }

    public int getUdTotalNumber() {
        return udTotalNumber;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public double getDiscountDeductionAmt() {
        return discountDeductionAmt;
    }

    public String getDiscount() {
        return discount;
    }

    /**
     * The price without an offer.
     */
    public static class DefaultDiscount {
        private double totalAmount;

        public double getTotalAmount() {
            return totalAmount;
        }
    }

    /**
     * The best offer: discountType "C" with usableCoupon, or "Y" with rebate.
     */
    public static class Optimum {
        private String discountType;
        /**
         * Read this only when discountType is "C"; for "Y" read rebate instead, since the type
         * says which of the two offers is meant.
         */
        private UsableCouponBean usableCoupon;
        private RebateBean rebate;

        public String getDiscountType() {
            return discountType;
        }

        public UsableCouponBean getUsableCoupon() {
            return usableCoupon;
        }

        public RebateBean getRebate() {
            return rebate;
        }
    }
}
