/*
 * Both values are set only through the constructor and read back through getters; toString prints
 * both quoted for logs.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Pay app id and its callback (notify) url for a goods type.
 */
public class PayAppIdBean {
    private String appId;
    private String callbackUrl;

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }


    /**
     * There is no default constructor, so every instance must be given both values; null arguments
     * are stored as given.
     */
    public PayAppIdBean(String appId, String callbackUrl) {
        this.appId = appId;
        this.callbackUrl = callbackUrl;
    }

    @Override
    public String toString() {
        return "PayAppIdBean{" +
                "appId='" + appId + '\'' +
                ", callbackUrl='" + callbackUrl + '\'' +
                '}';
    }
}
