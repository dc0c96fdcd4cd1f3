/*
 * Record of one system notice: its title, plain and HTML content, icon, start time and read state.
 * Only isRead has a setter, so the read mark is the one value that can change after loading.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * One system notice; isRead 1 once reported as read.
 */
public class NoticeMessageBean {
    private String id;
    private String messageTitle;
    private String messageContent;
    private String messageHtmlContent;
    private String messageIconUrl;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String startTime;
    /**
     * Stays 0 (unread) when unset.
     */
    private int isRead;

    public String getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getMessageHtmlContent() {
        return messageHtmlContent;
    }

    public String getMessageIconUrl() {
        return messageIconUrl;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
