/*
 * Read-only record of one IM group: its id, display name, avatar url, membership flag and latest
 * message.
 */
package com.lordalia.stvgamesdk.plugin.bean;

/**
 * The game's IM group for the user: isMember 1 when the user has joined.
 */
public class GameGroup {
    private String groupId;
    private String name;
    private String faceUrl;
    /**
     * Any value other than 1, including the unset default 0, counts as not joined.
     */
    private int isMember;
    /**
     * 群组的最新消息,作为会话草稿显示
     */
    private String groupMessage;

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public int getIsMember() {
        return isMember;
    }

    public String getGroupMessage() {
        return groupMessage;
    }
}
