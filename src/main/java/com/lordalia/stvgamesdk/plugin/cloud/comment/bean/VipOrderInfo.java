/*
 * Read-only view of a placed VIP order: order number, product id, three prices, notify URL, and
 * the gift flag with its description. There are getters but no setters or constructor, so the
 * private fields can only be filled by code that writes fields directly, such as reflection-based
 * JSON mapping. toString prints every field.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A placed VIP order: prices are decimal texts in yuan; giftType 1 when the order comes with a
 * gift described by giftDesc.
 */
public class VipOrderInfo {
    private String orderNo;
    private int productId;
    /**
     * Prices are kept as strings, so any arithmetic or comparison on them needs parsing first.
     * Nothing here checks their format.
     */
    private String orderPrice;
    private String payPrice;
    private String discountPrice;
    private String notifyUrl;
    private int giftType;
    private String giftDesc;

    public String getOrderNo() {
        return orderNo;
    }

    public int getProductId() {
        return productId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftDesc() {
        return giftDesc;
    }

    @Override
    public String toString() {
        return "VipOrderInfo{" +
                "orderNo='" + orderNo + '\'' +
                ", productId=" + productId +
                ", orderPrice='" + orderPrice + '\'' +
                ", payPrice='" + payPrice + '\'' +
                ", discountPrice='" + discountPrice + '\'' +
                ", notifyUrl='" + notifyUrl + '\'' +
                ", giftType=" + giftType +
                ", giftDesc='" + giftDesc + '\'' +
                '}';
    }
}
