/*
 * Read-only holder of start parameters, set from outside the class and exposed only through
 * getters.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

/**
 * Start parameters of the Haima cloud game (from the cloud-game init call); playTime and
 * noInputLimitTime in seconds.
 */
public class HaimaConfig {
    /**
     * String fields stay null when they are never set; nothing checks or trims them.
     */
    private String bid;
    private String channelId;
    private String appChannel;
    private String userId;
    private String userToken;
    private String ctoken;
    private String extraId;
    private String protoData;
    /**
     * int fields default to 0 when they are never set, so a missing playTime or noInputLimitTime
     * reads the same as 0 seconds.
     */
    private int priority;
    private int playTime;
    private int noInputLimitTime;

    public String getBid() {
        return bid;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppChannel() {
        return appChannel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public String getCtoken() {
        return ctoken;
    }

    public String getExtraId() {
        return extraId;
    }

    public String getProtoData() {
        return protoData;
    }

    public int getPriority() {
        return priority;
    }

    public int getPlayTime() {
        return playTime;
    }

    public int getNoInputLimitTime() {
        return noInputLimitTime;
    }
}
