/*
 * Wraps an SDK message and copies its fields into plain ones, either at construction or in
 * setV2TIMMessage. The pages read those copies, and a serialized bean keeps them after its
 * transient SDK message is lost. A text message is split once, at its first separator, into the
 * shown text and the sender's role.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.bean;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.io.Serializable;

/**
 * One chat message as the pages show it. A game text message may carry the sender's role after
 * {@link XYTIMManager#MSG_SEPARATOR} ("text{$xy51$}role"): the text is the extra, the role the
 * server info. The SDK message itself stays in memory only.
 */
public class TUIMessageBean implements Serializable {
    public static final int MSG_TYPE_TEXT = V2TIMMessage.V2TIM_ELEM_TYPE_TEXT;

    /**
     * Transient, so after deserialization it is null while the copied fields remain.
     */
    private transient V2TIMMessage v2TIMMessage;
    private String id;
    private String sender;
    private String nickName;
    private String faceUrl;
    private String userId;
    private String groupId;
    private long msgTime;
    private int msgType;
    private boolean self;
    private String extra;
    private String serverInfo;

    public TUIMessageBean() {
    }

    public TUIMessageBean(V2TIMMessage message) {
        setV2TIMMessage(message);
    }

    public void setV2TIMMessage(V2TIMMessage message) {
        this.v2TIMMessage = message;
        // A null message clears the reference but keeps the fields copied earlier.
        if (message == null) {
            return;
        }
        id = message.getMsgID();
        sender = message.getSender();
        userId = message.getUserID();
        groupId = message.getGroupID();
        faceUrl = message.getFaceUrl();
        msgTime = message.getTimestamp();
        msgType = message.getElemType();
        self = message.isSelf();
        // Falls back to the sender id when the nickname is empty.
        if (!TextUtils.isEmpty(message.getNickName())) {
            nickName = message.getNickName();
        } else {
            nickName = sender;
        }
        // Reset here so that a non-text message, or a bean given a new message, has empty text and
        // no role.
        extra = "";
        serverInfo = "";
        if (msgType == MSG_TYPE_TEXT && message.getTextElem() != null) {
            String text = message.getTextElem().getText();
            // Only the first separator splits the text. For "hi" + separator + "mage", extra is
            // "hi" and serverInfo is "mage"; a second separator stays inside serverInfo. With no
            // separator, the whole text becomes the extra.
            int at = text == null ? -1 : text.indexOf(XYTIMManager.MSG_SEPARATOR);
            if (at >= 0) {
                extra = text.substring(0, at);
                serverInfo = text.substring(at + XYTIMManager.MSG_SEPARATOR.length());
            } else {
                extra = text == null ? "" : text;
            }
        }
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getId() {
        return id;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getUserId() {
        return userId;
    }

    public String getGroupId() {
        return groupId;
    }

    /**
     * True whenever a group id was copied, regardless of the chat the bean is shown in.
     */
    public boolean isGroup() {
        return !TextUtils.isEmpty(groupId);
    }

    /**
     * Seconds since the epoch.
     */
    public long getMessageTime() {
        return msgTime;
    }

    public int getMsgType() {
        return msgType;
    }

    public boolean isSelf() {
        return self;
    }

    /**
     * The text shown for the message.
     */
    public String getExtra() {
        return extra;
    }

    /**
     * The sender's in-game role sent with the message, or "".
     */
    public String getServerInfo() {
        return serverInfo;
    }

    @Override
    public String toString() {
        return "TUIMessageBean{id='" + id + "', sender='" + sender + "', extra='" + extra + "'}";
    }
}
