package com.lordalia.paylib.xypay;

/**
 * A Y-coin pay request for the XY pay app: the backend's order number, the merchant's order
 * number and the callback told the result (payStatus 1 paid, -1 failed).
 */
public class XYReq {
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_FAILED = -1;

    private final String orderNo;
    private final String exterOrderNo;
    private final PayCallback callback;

    private XYReq(Builder builder) {
        this.orderNo = builder.orderNo;
        this.exterOrderNo = builder.exterOrderNo;
        this.callback = builder.callback;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getExterOrderNo() {
        return exterOrderNo;
    }

    public PayCallback getCallback() {
        return callback;
    }

    public interface PayCallback {
        void payCallback(int payStatus, String tradeNo);
    }

    public static class Builder {
        private String orderNo;
        private String exterOrderNo;
        private PayCallback callback;

        public Builder orderNo(String orderNo) {
            this.orderNo = orderNo;
            return this;
        }

        public Builder exterOrderNo(String exterOrderNo) {
            this.exterOrderNo = exterOrderNo;
            return this;
        }

        public Builder callback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public XYReq build() {
            return new XYReq(this);
        }
    }
}
