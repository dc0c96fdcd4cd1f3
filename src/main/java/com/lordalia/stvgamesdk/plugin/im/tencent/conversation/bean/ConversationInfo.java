/*
 * A serializable row model for the conversation list. ConversationUtils fills it from the SDK
 * object, and the presenter reads it for sorting, filtering and display. The SDK object is
 * transient, so a serialized row comes back without it, and code that re-reads SDK state must
 * handle null. The row also carries page-only state, the draft and the unread mark.
 * ConversationPresenter copies these over when a newer row for the same conversation replaces this
 * one.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One row of the conversation list. The SDK's conversation stays in memory only; a row built by
 * the plug-in itself (the pinned game group) has none until the SDK reports it.
 */
public class ConversationInfo implements Serializable {
    /**
     * The key the presenter uses to match, replace and hide rows. The hidden set stores these ids.
     */
    private String conversationId;
    /**
     * The user id for one-to-one rows and the group id for group rows.
     */
    private String id;
    /**
     * Decides which history-clearing call ConversationPresenter makes for this row.
     */
    private boolean isGroup;
    /**
     * Pinned rows sort first. Conversion and convertV2TIMConversationIsTop keep this flag in step
     * with the SDK's pinned flag.
     */
    private boolean top;
    /** V2TIMConversation.V2TIM_C2C or V2TIM_GROUP. */
    private int type;
    private String iconPath;
    /**
     * Starts empty rather than null. The converter replaces it with a list of zero or one URL.
     */
    private List<Object> iconUrlList = new ArrayList<>();
    private String title;
    private String groupType;
    /**
     * The SDK's unread count. Clearing the messages sets it to 0.
     */
    private int unRead;
    private TUIMessageBean lastMessage;
    /**
     * Zero when the conversation has no last message, which sorts such rows last.
     */
    private long lastMessageTime;
    private DraftInfo draft;
    /**
     * True when the receive option is anything but normal receiving. Such rows fold away when
     * folding is on, and the fold unread mark applies to them.
     */
    private boolean showDisturbIcon;
    /**
     * Set only by the page, never by the SDK conversion. It is carried over when a new SDK row
     * replaces this one.
     */
    private boolean markUnread;
    private transient V2TIMConversation conversation;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public List<Object> getIconUrlList() {
        return iconUrlList;
    }

    public void setIconUrlList(List<Object> iconUrlList) {
        this.iconUrlList = iconUrlList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public TUIMessageBean getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(TUIMessageBean lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * Seconds since the epoch.
     */
    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    public DraftInfo getDraft() {
        return draft;
    }

    public void setDraft(DraftInfo draft) {
        this.draft = draft;
    }

    public boolean isShowDisturbIcon() {
        return showDisturbIcon;
    }

    public void setShowDisturbIcon(boolean showDisturbIcon) {
        this.showDisturbIcon = showDisturbIcon;
    }

    public boolean isMarkUnread() {
        return markUnread;
    }

    public void setMarkUnread(boolean markUnread) {
        this.markUnread = markUnread;
    }

    public V2TIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(V2TIMConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public String toString() {
        // Shows only the id, title, pin flag and unread count.
        return "ConversationInfo{conversationId='" + conversationId + "', title='" + title + "', top=" + top
                + ", unRead=" + unRead + "}";
    }
}
