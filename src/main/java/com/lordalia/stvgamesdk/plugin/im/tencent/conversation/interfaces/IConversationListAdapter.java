/*
 * ConversationPresenter makes these calls on the UI thread. A full refresh is onDataSourceChanged,
 * onViewNeedRefresh and onConversationChanged, in that order, with the shown rows. A delete sends
 * onItemRemoved with the row's position in the shown list.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.conversation.interfaces;

import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;

import java.util.List;

/**
 * The conversation list's adapter as ConversationPresenter updates it.
 */
public interface IConversationListAdapter {
    void onLoadingStateChanged(boolean isLoading);

    void onDataSourceChanged(List<ConversationInfo> dataSource);

    void onViewNeedRefresh();

    void onItemRemoved(int position);

    void onItemInserted(int position);

    void onItemChanged(int position);

    void onItemRangeChanged(int startPosition, int itemCount);

    void onConversationChanged(List<ConversationInfo> allList);

    ConversationInfo getItem(int position);
}
