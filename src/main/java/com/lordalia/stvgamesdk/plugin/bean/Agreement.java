/*
 * Holds one nullable Integer flag, showAgreement, read and written through a plain getter and
 * setter.
 */
package com.lordalia.stvgamesdk.plugin.bean;

public class Agreement {
    private Integer showAgreement;

    public Integer getShowAgreement() {
        return showAgreement;
    }

    public void setShowAgreement(Integer showAgreement) {
        this.showAgreement = showAgreement;
    }
}
