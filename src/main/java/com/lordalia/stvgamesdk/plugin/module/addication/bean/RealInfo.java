/*
 * Read-only holder of a name, ID card number and check status. An unset checkStatus reads 0, which
 * the listed meanings treat as under review.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

/**
 * The user's real-name data; checkStatus -1 no result, 0 under review, 2 rejected, any other
 * value passed.
 */
public class RealInfo {
    private String name;
    private String idcard;
    private int checkStatus;

    public String getName() {
        return name;
    }

    public String getIdcard() {
        return idcard;
    }

    public int getCheckStatus() {
        return checkStatus;
    }
}
