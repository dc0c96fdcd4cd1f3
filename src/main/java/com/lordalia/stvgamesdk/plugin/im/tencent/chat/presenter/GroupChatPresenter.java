/*
 * Specialises the base presenter for one group. The chat id is the GroupInfo id, isGroup is always
 * true, and acceptMessage adds a block-list check on the sender, which filters both loaded history
 * and new messages. The clear-history subscription is added in initListener and removed in
 * destroy, so those two calls must be paired.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.chat.presenter;

import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUICore;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces.ITUINotification;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group chat. Messages of blocked users (XYTIMManager's block list) are not shown, and the
 * history is cleared on the "eventGroup / eventSubKeyGroupClearMessage" event for the group.
 */
public class GroupChatPresenter extends ChatPresenter {
    public static final String EVENT_KEY_GROUP = "eventGroup";
    public static final String EVENT_SUB_KEY_GROUP_CLEAR_MESSAGE = "eventSubKeyGroupClearMessage";

    private GroupInfo groupInfo;

    private final ITUINotification clearNotification = new ITUINotification() {
        @Override
        public void onNotifyEvent(String key, String subKey, Map<String, Object> param) {
            // Only an event whose groupId equals this group's id clears the history. A missing
            // param or an unset group does nothing.
            if (param != null && groupInfo != null && groupInfo.getId() != null
                    && groupInfo.getId().equals(param.get("groupId"))) {
                clearHistoryMessage();
            }
        }
    };

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    @Override
    public String getChatId() {
        return groupInfo == null ? null : groupInfo.getId();
    }

    @Override
    public boolean isGroup() {
        return true;
    }

    @Override
    public void initListener() {
        super.initListener();
        TUICore.registerEvent(EVENT_KEY_GROUP, EVENT_SUB_KEY_GROUP_CLEAR_MESSAGE, clearNotification);
    }

    @Override
    public void destroy() {
        super.destroy();
        TUICore.unRegisterEvent(EVENT_KEY_GROUP, EVENT_SUB_KEY_GROUP_CLEAR_MESSAGE, clearNotification);
    }

    @Override
    protected boolean acceptMessage(V2TIMMessage message) {
        // The typing check runs first; the block-list lookup happens only for messages that pass
        // it.
        return super.acceptMessage(message) && !XYTIMManager.getInstance().getBlockList(message.getSender());
    }

    /**
     * Removes the messages of users blocked since they were shown.
     */
    public void deleteBlockID(List<TUIMessageBean> messages) {
        // Works on whatever list is passed in, removing entries in place through the iterator so
        // no element is skipped. The view is told only if something was removed, and it does not
        // scroll.
        boolean changed = false;
        Iterator<TUIMessageBean> it = messages.iterator();
        while (it.hasNext()) {
            if (XYTIMManager.getInstance().getBlockList(it.next().getSender())) {
                it.remove();
                changed = true;
            }
        }
        if (changed) {
            notifyDataChanged(false);
        }
    }
}
