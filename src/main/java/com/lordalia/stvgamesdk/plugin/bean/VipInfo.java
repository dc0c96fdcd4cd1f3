/*
 * Read-only Gson target for the cloud VIP state.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The user's cloud VIP state: userType 1 VIP, 0 not; expireDate in milliseconds; expireVipUser 1
 * when the VIP has expired; buyType picks the offer shown.
 */
public class VipInfo {
    private int userType;
    /**
     * Milliseconds, comparable with System.currentTimeMillis(); 0 when the reply leaves it out.
     */
    private long expireDate;
    private int expireVipUser;
    private int buyType;

    public int getUserType() {
        return userType;
    }

    public long getExpireDate() {
        return expireDate;
    }

    public int getExpireVipUser() {
        return expireVipUser;
    }

    public int getBuyType() {
        return buyType;
    }
}
