/*
 * Read-only holder of that state with no setter, so it reads 0 (not verified) unless populated
 * from outside.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * The user's real-name state: 0 not verified, 1 and 2 verified.
 */
public class CertificationState {
    private int certification;

    public int getCertification() {
        return certification;
    }
}
