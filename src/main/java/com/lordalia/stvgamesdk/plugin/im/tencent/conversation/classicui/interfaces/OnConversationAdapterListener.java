/*
 * Row taps and long presses arrive with the row's data. After a change the listener gets the full
 * row list, and after a refresh it gets the unread count to display.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;

import java.util.List;

/**
 * What the conversation list tells its page: clicks, changes and the row count after a refresh.
 */
public interface OnConversationAdapterListener {
    void onItemClick(View view, int position, ConversationInfo conversationInfo);

    void onItemLongClick(View view, ConversationInfo conversationInfo);

    void onConversationChanged(List<ConversationInfo> conversationInfos);

    void onViewNeedRefresh(int unreadCount);
}
