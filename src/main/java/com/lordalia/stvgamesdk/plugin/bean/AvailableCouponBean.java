/*
 * Wraps the coupon-availability flag in the common envelope, so its code and message are read as
 * for other replies.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the coupon-availability query: the common envelope; only code 200 carries usable data.
 */
public class AvailableCouponBean extends BaseModel<AvailableCouponBean.AvailableCouponData> {

    /**
     * available: 0 none, 1 and 2 start the coupon reminder poll; CouponFragment opens the coupon
     * tab for 1.
     */
    public static class AvailableCouponData {
        /**
         * Stays 0 when the reply carries no value, which reads as no coupon.
         */
        private int available;

        public int getAvailable() {
            return available;
        }

        @Override
        public String toString() {
            return "AvailableCouponData{" +
                    "available=" + available +
                    '}';
        }
    }
}
