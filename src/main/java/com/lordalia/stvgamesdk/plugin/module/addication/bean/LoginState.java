/*
 * Holds the server's reply to a login-state post. userLoginStatus picks the heartbeat's action,
 * message becomes the dialog text and remainPlayTime feeds the per-second countdown. timeRemaining
 * is a nullable Integer, while remainPlayTime is a primitive that stays 0 if never set.
 */
package com.lordalia.stvgamesdk.plugin.module.addication.bean;

public class LoginState {
    private int userLoginStatus;
    private String message;
    private Integer timeRemaining;// 剩余可玩时间
    private int remainPlayTime;

    public int getUserLoginStatus() {
        return userLoginStatus;
    }

    public void setUserLoginStatus(int userLoginStatus) {
        this.userLoginStatus = userLoginStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getTimeRemaining() {
        return timeRemaining;
    }

    public void setTimeRemaining(Integer timeRemaining) {
        this.timeRemaining = timeRemaining;
    }

    public int getRemainPlayTime() {
        return remainPlayTime;
    }

    public void setRemainPlayTime(int remainPlayTime) {
        this.remainPlayTime = remainPlayTime;
    }

    @Override
    public String toString() {
        // Each heartbeat response is logged through this method, so every field shows up in the
        // log.
        return "LoginState{" +
                "userLoginStatus=" + userLoginStatus +
                ", message='" + message + '\'' +
                ", timeRemaining=" + timeRemaining +
                ", remainPlayTime=" + remainPlayTime +
                '}';
    }
}
