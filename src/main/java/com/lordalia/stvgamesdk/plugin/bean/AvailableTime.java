/*
 * Holds the play-time reply. The remaining-time counters are whole minutes, and msg is the reply's
 * text.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Play-time state of the user. haveRemainDuration: 0 no policy found, 1 time remains, 2 and 3
 * non-VIP time used up; the remaining times are in minutes.
 */
public class AvailableTime {
    /**
     * Takes the values 0 to 3 listed in the class comment. Any int field absent from the reply
     * reads 0.
     */
    private int haveRemainDuration;
    /**
     * 是否提示
     */
    private int isPrompt;
    /**
     * 今日剩余时长(分钟)
     */
    private int singleDayRemain;
    /**
     * 本次剩余时长(分钟)
     */
    private int singleTimeRemain;
    /**
     * 距下次可玩的时长(分钟)
     */
    private int remainInterval;
    /**
     * Text from the reply, or null when absent.
     */
    private String msg;

    public int getHaveRemainDuration() {
        return haveRemainDuration;
    }

    public int getIsPrompt() {
        return isPrompt;
    }

    public int getSingleDayRemain() {
        return singleDayRemain;
    }

    public int getSingleTimeRemain() {
        return singleTimeRemain;
    }

    public int getRemainInterval() {
        return remainInterval;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        // Lists every field, for logs.
        return "AvailableTime{" +
                "haveRemainDuration=" + haveRemainDuration +
                ", isPrompt=" + isPrompt +
                ", singleDayRemain=" + singleDayRemain +
                ", singleTimeRemain=" + singleTimeRemain +
                ", remainInterval=" + remainInterval +
                ", msg='" + msg + '\'' +
                '}';
    }
}
