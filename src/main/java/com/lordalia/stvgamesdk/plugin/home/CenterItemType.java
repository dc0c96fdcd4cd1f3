/*
 * CenterItemModel starts as NORMAL until setItemType picks WALLET or MALL.
 */
package com.lordalia.stvgamesdk.plugin.home;

/**
 * Kind of a user centre menu item; the wallet and the coupon mall items show extra state (balance
 * text, new-coupon dot).
 */
public enum CenterItemType {
    NORMAL,
    WALLET,
    MALL
}
