/*
 * Read-only view of one product: the fields are set from outside the class, only getters are
 * exposed, and two checks read firstBuy.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * A cloud VIP product. Prices are decimal texts in yuan (finalPrice the list price, finalPayPrice
 * what is paid, dayPrice per day); productSubType 1 hides the per-day price. firstBuy is 1 for a
 * first-buy offer, 0 for none, and absent when the server does not say.
 */
public class GoodsVip {
    private int id;
    private String productName;
    private String productDesc;
    private String finalPrice;
    private String finalPayPrice;
    private String dayPrice;
    private int productSubType;
    /**
     * Integer rather than int, so a missing value stays null instead of becoming 0.
     */
    private Integer firstBuy;

    public int getId() {
        return id;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public String getFinalPayPrice() {
        return finalPayPrice;
    }

    public String getDayPrice() {
        return dayPrice;
    }

    public int getProductSubType() {
        return productSubType;
    }

    public boolean isFirstBuy() {
        // isFirstBuy and noFirstBuy are both false when firstBuy is null, so they are not
        // opposites: a value of 1 gives true here, and 0 gives true only in noFirstBuy.
        return firstBuy != null && firstBuy == 1;
    }

    public boolean noFirstBuy() {
        return firstBuy != null && firstBuy == 0;
    }
}
