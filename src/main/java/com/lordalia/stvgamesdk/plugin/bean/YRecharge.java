/*
 * Gson target for the wallet; getyCoin keeps the lower-case second letter of the field yCoin.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * The wallet: Y-coin balance and the recharge items.
 */
public class YRecharge {
    private double yCoin;
    private List<YRechargeItem> items;

    public double getyCoin() {
        return yCoin;
    }

    public List<YRechargeItem> getItems() {
        return items;
    }
}
