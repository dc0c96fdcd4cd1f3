/*
 * Identifies the chat a page shows, by id, display name and kind (one-to-one or group), plus face
 * url and pinned flag; it is Serializable.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean;

import java.io.Serializable;

/**
 * The chat a chat page shows: one-to-one with a user or a group, by id.
 */
public class ChatInfo implements Serializable {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private String id;
    private String chatName;
    /**
     * A new ChatInfo is one-to-one unless setType or a subclass changes it.
     */
    private int type = TYPE_C2C;
    private String faceUrl;
    private boolean topChat;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isGroup() {
        return type == TYPE_GROUP;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public boolean isTopChat() {
        return topChat;
    }

    public void setTopChat(boolean topChat) {
        this.topChat = topChat;
    }

    @Override
    public String toString() {
        // Example: id "u1", name "Ann" prints ChatInfo{id='u1', chatName='Ann', type=1}; faceUrl
        // and topChat are left out.
        return getClass().getSimpleName() + "{id='" + id + "', chatName='" + chatName + "', type=" + type + "}";
    }
}
