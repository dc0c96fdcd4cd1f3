/*
 * Mutable holder for one cloud game center entry: app id, display name and icon. Its toString
 * lists all three for debug output.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

/**
 * One game of the cloud game center list.
 */
public class GameCenterBean {
    /**
     * A String, so ids must be compared with equals rather than ==.
     */
    private String appId;
    private String appName;
    private String icon;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "GameCenterBean{appId='" + appId + "', appName='" + appName + "', icon='" + icon + "'}";
    }
}
