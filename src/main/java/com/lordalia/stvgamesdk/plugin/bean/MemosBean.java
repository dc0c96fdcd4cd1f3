/*
 * Holds one read-only string; a MineCoupon keeps several of these in its memos list.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One rule line of a coupon.
 */
public class MemosBean {
    private String ruleMemo;

    public String getRuleMemo() {
        return ruleMemo;
    }
}
