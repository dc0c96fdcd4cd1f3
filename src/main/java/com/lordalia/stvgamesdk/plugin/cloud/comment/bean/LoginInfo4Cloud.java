/*
 * Plain mutable holder for one login that is passed on to the streamed game: login type, user
 * name, access token, xyAccount and the delivery flag. Every field has a getter and a setter with
 * no checks, so nulls and any int value are stored as given. toString lists all five fields in
 * declaration order.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * The login handed to the streamed game. loginStatus 0 means it was not delivered to the game
 * yet, 1 that it was.
 */
public class LoginInfo4Cloud {
    private int loginType;
    private String userName;
    private String accessToken;
    private String xyAccount;
    /**
     * A new instance starts at the int default 0, so it counts as not yet delivered until someone
     * calls setLoginStatus(1).
     */
    private int loginStatus;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getXyAccount() {
        return xyAccount;
    }

    public void setXyAccount(String xyAccount) {
        this.xyAccount = xyAccount;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    @Override
    public String toString() {
        return "LoginInfo4Cloud{" +
                "loginType=" + loginType +
                ", userName='" + userName + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", xyAccount='" + xyAccount + '\'' +
                ", loginStatus=" + loginStatus +
                '}';
    }
}
