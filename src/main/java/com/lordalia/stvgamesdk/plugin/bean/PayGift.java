package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A coupon given for a payment; the list is handed to the consume award window as is.
 */
public class PayGift {
}
