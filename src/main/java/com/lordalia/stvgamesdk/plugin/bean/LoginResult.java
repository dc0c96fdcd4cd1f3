/*
 * Read-only account record of one login, made Serializable so it can be carried as an Intent
 * extra. toString prints every field except userTk, so the token does not appear when the object
 * is logged.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.io.Serializable;

/**
 * The logged-in account returned by every login call: the cloud (xy) account, the game account and
 * nick name handed to the game, the user-centre token, and how the user logged in. Serializable
 * because the WeChat login hands it on in a broadcast Intent.
 */
public class LoginResult implements Serializable {
    private String xyAccount;
    /**
     * 1 when the cloud account was created by this login.
     */
    private int xyAccountIsNew;
    private String gameAccount;
    private String gameNickName;
    private String userTk;
    /**
     * Stored as an int code; this class does not check its values.
     */
    private int loginType;

    public String getXyAccount() {
        return xyAccount;
    }

    public int getXyAccountIsNew() {
        return xyAccountIsNew;
    }

    public String getGameAccount() {
        return gameAccount;
    }

    public String getGameNickName() {
        return gameNickName;
    }

    public String getUserTk() {
        return userTk;
    }

    public int getLoginType() {
        return loginType;
    }

    @Override
    public String toString() {
        return "LoginResult{" +
                "xyAccount='" + xyAccount + '\'' +
                ", xyAccountIsNew=" + xyAccountIsNew +
                ", gameAccount='" + gameAccount + '\'' +
                ", gameNickName='" + gameNickName + '\'' +
                ", loginType=" + loginType +
                '}';
    }
}
