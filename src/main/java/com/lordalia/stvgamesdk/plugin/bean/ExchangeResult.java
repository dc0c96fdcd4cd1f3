/*
 * An unset flag stays 0, which reads as the no-task outcome and not as a separate failure.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * flag: 1 exchanged, 0 no point task joined yet, 2 not enough points.
 */
public class ExchangeResult {
    private int flag;

    public int getFlag() {
        return flag;
    }
}
