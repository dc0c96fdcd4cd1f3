/*
 * Holds only the order state statu. It has no setter, so it is filled by field-level mapping and
 * reads 0 until then.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * State of a VIP order; statu 1 means paid.
 */
public class VipOrderResult {
    private int statu;

    public int getStatu() {
        return statu;
    }

    @Override
    public String toString() {
        return "VipOrderResult{" +
                "statu=" + statu +
                '}';
    }
}
