/*
 * Read-only Gson target for one wallet record; amount and createTime stay as server text rather
 * than parsed numbers or dates.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One consume record of the wallet, as UserWalletDetailDialog lists it.
 */
public class WalletDetail {
    private String productName;
    private String amount;
    private String createTime;

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreateTime() {
        return createTime;
    }
}
