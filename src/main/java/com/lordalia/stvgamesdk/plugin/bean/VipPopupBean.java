/*
 * One entry of the popup list that QueryVipPopupManager fetches. That class picks the smallest
 * popupTime and waits popupTime minus the seconds played before showing it.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * A VIP offer popup: shown after popupTime seconds of play, with the remaining time
 * (surplusTime, seconds) and its type.
 */
public class VipPopupBean {
    private int popupTime;
    private int surplusTime;
    private int type;

    public int getPopupTime() {
        return popupTime;
    }

    public int getSurplusTime() {
        return surplusTime;
    }

    public int getType() {
        return type;
    }
}
