/*
 * Mutable side-menu entry. Only the display values (open, number, title, describe, downloadUrl,
 * templateIconUrl) have setters; status and the four channel and platform lists have only getters,
 * so they keep whatever they were filled with at load time. downloadUrl and templateIconUrl have
 * setters but no getters, so here they can be seen only through toString.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * One side-menu entry for the current channel, built from MainConfigNew: open, order (number),
 * texts and links, plus the channel and platform lists that cloudShowItem checks.
 */
public class MainConfig {
    private boolean open;
    /**
     * Order value of the entry; as a plain int it is 0 until set.
     */
    private int number;
    private String title;
    private String describe;
    private String downloadUrl;
    private String templateIconUrl;
    /**
     * Kept as a string here, while MainConfigNew keeps its status as an int.
     */
    private String status;
    /**
     * This list and the three below stay null when they are not filled, so a reader must tell a
     * null list apart from an empty one.
     */
    private List<String> allowChannels;
    private List<String> ignoreChannels;
    private List<String> devicePlatform;
    private List<String> systemPlatform;

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTemplateIconUrl(String templateIconUrl) {
        this.templateIconUrl = templateIconUrl;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getAllowChannels() {
        return allowChannels;
    }

    public List<String> getIgnoreChannels() {
        return ignoreChannels;
    }

    public List<String> getDevicePlatform() {
        return devicePlatform;
    }

    public List<String> getSystemPlatform() {
        return systemPlatform;
    }

    @Override
    public String toString() {
        // Prints every field, including all four lists; a null list prints as null.
        return "MainConfig{" +
                "open=" + open +
                ", number=" + number +
                ", title='" + title + '\'' +
                ", describe='" + describe + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", templateIconUrl='" + templateIconUrl + '\'' +
                ", status='" + status + '\'' +
                ", allowChannels=" + allowChannels +
                ", ignoreChannels=" + ignoreChannels +
                ", devicePlatform=" + devicePlatform +
                ", systemPlatform=" + systemPlatform +
                '}';
    }
}
