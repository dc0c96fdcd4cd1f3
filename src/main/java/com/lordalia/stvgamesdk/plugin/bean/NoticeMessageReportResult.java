/*
 * A mutable result with setters for id, position and isRead. id has no getter, so only position
 * and isRead can be read back.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * Outcome of reporting a notice as read, posted to the view so a failed report (isRead 0) can
 * undo the local read mark at position.
 */
public class NoticeMessageReportResult {
    private String id;
    private int position;
    /**
     * A value of 0 is what tells the view to clear the read mark again.
     */
    private int isRead;

    public void setId(String id) {
        this.id = id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
