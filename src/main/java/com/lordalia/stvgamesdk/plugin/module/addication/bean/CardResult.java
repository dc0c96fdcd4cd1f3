/*
 * Carries the anti-addiction switch settings as plain read-only values. No setter or constructor
 * fills the fields, so they keep Java defaults unless populated from outside the class. With 1 as
 * the on value, an unfilled switch reads 0 and counts as off, and an unfilled note reads null.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * Real-name (anti-addiction) switches of the game and channel, 1 meaning on, and the notes shown
 * when certification is required or only suggested.
 */
public class CardResult {
    private int certificationSwitch;
    private int mustCertification;
    private int limitLoginTimeSwitch;
    private int limitPaySwitch;
    private int reportSwitch;
    private String mustCertificationNote;
    private String notMustCertificationNote;

    public int getCertificationSwitch() {
        return certificationSwitch;
    }

    public int getMustCertification() {
        return mustCertification;
    }

    public int getLimitLoginTimeSwitch() {
        return limitLoginTimeSwitch;
    }

    public int getLimitPaySwitch() {
        return limitPaySwitch;
    }

    public int getReportSwitch() {
        return reportSwitch;
    }

    public String getMustCertificationNote() {
        return mustCertificationNote;
    }

    public String getNotMustCertificationNote() {
        return notMustCertificationNote;
    }
}
