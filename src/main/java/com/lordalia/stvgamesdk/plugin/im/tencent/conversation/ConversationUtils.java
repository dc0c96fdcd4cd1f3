/*
 * Turns the IM SDK's V2TIMConversation objects into ConversationInfo rows. It copies the fields
 * the list shows and keeps the SDK object on the row for later re-reads. Fields without an SDK
 * value fall back: the title to the id, and the icon list to empty. The pinned-flag pass re-reads
 * that kept SDK object and reorders a list in place.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.im.tencent.common.bean.TUIMessageBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Conversions between the IM SDK's conversations and the list rows.
 */
public class ConversationUtils {
    private ConversationUtils() {
    }

    public static ConversationInfo convertV2TIMConversation(V2TIMConversation conversation) {
        ConversationInfo info = new ConversationInfo();
        info.setConversation(conversation);
        info.setConversationId(conversation.getConversationID());
        // Anything that is not a group conversation takes its id from getUserID.
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setGroup(group);
        info.setType(conversation.getType());
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        // The title falls back to the id when the show name is null or empty: group "g1" with no
        // show name is titled "g1".
        info.setTitle(TextUtils.isEmpty(conversation.getShowName()) ? info.getId() : conversation.getShowName());
        info.setIconPath(conversation.getFaceUrl());
        List<Object> icons = new ArrayList<>();
        // The icon list holds only a non-empty face URL, so it has zero or one entry.
        if (!TextUtils.isEmpty(conversation.getFaceUrl())) {
            icons.add(conversation.getFaceUrl());
        }
        info.setIconUrlList(icons);
        info.setGroupType(conversation.getGroupType());
        info.setUnRead(conversation.getUnreadCount());
        info.setTop(conversation.isPinned());
        // Any receive option other than plain receiving marks the row as do-not-disturb.
        // ConversationPresenter folds these rows.
        info.setShowDisturbIcon(conversation.getRecvOpt() != V2TIMMessage.V2TIM_RECEIVE_MESSAGE);
        V2TIMMessage last = conversation.getLastMessage();
        // With no last message, the row keeps a null lastMessage and a time of 0. It then sorts
        // after every row that has a message in ConversationPresenter's time order.
        if (last != null) {
            info.setLastMessage(new TUIMessageBean(last));
            info.setLastMessageTime(last.getTimestamp());
        }
        return info;
    }

    public static List<ConversationInfo> convertV2TIMConversationList(List<V2TIMConversation> conversations) {
        List<ConversationInfo> infos = new ArrayList<>();
        // A null list gives an empty list, never null. A null entry inside the list would throw in
        // convertV2TIMConversation.
        if (conversations != null) {
            for (V2TIMConversation conversation : conversations) {
                infos.add(convertV2TIMConversation(conversation));
            }
        }
        return infos;
    }

    /**
     * Takes each row's pinned flag from its SDK conversation (rows without one keep theirs) and
     * moves the pinned rows first, keeping the order otherwise.
     */
    public static void convertV2TIMConversationIsTop(List<ConversationInfo> list) {
        if (list == null) {
            return;
        }
        for (ConversationInfo info : list) {
            if (info.getConversation() != null) {
                info.setTop(info.getConversation().isPinned());
            }
        }
        // Comparing o2 before o1 puts true first. Collections.sort is stable, so rows with equal
        // flags keep their relative order.
        Collections.sort(list, new Comparator<ConversationInfo>() {
            @Override
            public int compare(ConversationInfo o1, ConversationInfo o2) {
                return Boolean.compare(o2.isTop(), o1.isTop());
            }
        });
    }
}
