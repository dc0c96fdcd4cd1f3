/*
 * Holds a read-only code and flag. An unset code is 0, which is not 200, so a missing code never
 * counts as "no limit".
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Reply of the large-amount pay check: with code 200, flag "N" means no limit applies.
 */
public class PayLimit {
    private int code;
    private String flag;

    public int getCode() {
        return code;
    }

    public String getFlag() {
        return flag;
    }
}
