package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the coupon-mall broadcast query; the callers hand it on without reading a field.
 */
public class CouponMallTip {
}
