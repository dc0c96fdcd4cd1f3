/*
 * Shows conversations in a RecyclerView and keeps the list in step with a conversation data
 * provider through the IConversationListAdapter callbacks. Those callbacks adopt new lists, mark
 * pinned conversations and turn data events into RecyclerView notifications. Refreshes,
 * conversation changes and clicks are also passed to an optional OnConversationAdapterListener.
 * Display settings such as text sizes, avatar radius and the unread-dot flag are kept here with
 * getters. Each bind hands this adapter to a fresh MessageViewHolder, which lays out the row.
 */
package com.lordalia.stvgamesdk.plugin.module.im.adapter;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerHolder;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.ConversationUtils;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces.OnConversationAdapterListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.interfaces.IConversationListAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ScreenUtil;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;

import java.util.List;

public class ConversationListAdapter extends BaseRecyclerAdapter<ConversationInfo> implements IConversationListAdapter {
    /**
     * Read only in convert, so a change takes effect on the next bind or refresh.
     */
    private boolean showFoldedStyle = true;
    public static final int SELECT_LABEL_COUNT = 1; //条目选择展示数量
    public static final int FOOTER_COUNT = 1;
    private boolean isForwardFragment = false;
    public static final int HEADER_COUNT = 1;
    public static final int SELECT_COUNT = 1;
    private boolean mHasShowUnreadDot = true;
    /**
     * Defaults to 5dp, converted to pixels once when the adapter is created; setItemAvatarRadius
     * replaces it with a raw value.
     */
    private int mItemAvatarRadius = ScreenUtil.getPxByDp(5);
    private int mTopTextSize;
    private int mBottomTextSize;
    private int mDateTextSize;
    private boolean mIsLoading = false;
    public ConversationListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }
    //item 布局类型
    public static final int ITEM_TYPE_FOOTER_LOADING = -99; // 加载footer item
    public static final int ITEM_TYPE_HEADER_HIDE = 101; // header item

    public void setDataSource(List<ConversationInfo> list) {
        setData(list);
    }

    @Override
    public ConversationInfo getItem(int position) {
        // Indexes the raw items list with no header offset; a position outside the list throws.
        return items.get(position);
    }

    @Override
    public void onLoadingStateChanged(boolean isLoading) {
        mIsLoading = isLoading;
        notifyDataSetChanged();
    }

    @Override
    public void onDataSourceChanged(List<ConversationInfo> dataSource) {
        // Pinned flags are applied to the incoming list before it is stored by reference. No
        // notification is sent here; onViewNeedRefresh is what redraws and reports the new count.
        ConversationUtils.convertV2TIMConversationIsTop(dataSource);
        items = dataSource;
    }

    @Override
    public void onViewNeedRefresh() {
        notifyDataSetChanged();
        if (mOnConversationAdapterListener != null) {
            // The listener gets the item count after the redraw has been requested.
            mOnConversationAdapterListener.onViewNeedRefresh(getItemCount());
        }
    }

    @Override
    public void onItemRemoved(int position) {
        // Shifts the data position past the leading header or select row, so data position 3
        // becomes adapter position 4.
        int itemPosition = getItemIndexInAdapter(position);
        notifyItemRemoved(itemPosition);
        notifyDataSetChanged();
    }

    @Override
    public void onItemInserted(int position) {
        getItemIndexInAdapter(position);
    }

    @Override
    public void onItemChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public void onItemRangeChanged(int startPosition, int itemCount) {
        notifyItemRangeChanged(startPosition, itemCount);
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> allList) {
        if (mOnConversationAdapterListener != null) {
            mOnConversationAdapterListener.onConversationChanged(allList);
        }
    }

    private int getItemIndexInAdapter(int position) {
        // SELECT_COUNT and HEADER_COUNT are both 1, so either branch currently adds one.
        return isForwardFragment ? position + SELECT_COUNT : position + HEADER_COUNT;
    }

    @Override
    public void convert(BaseRecyclerHolder holder, final int position) {
        final ConversationInfo conversationInfo = getData(position);
        // Rows with no data are left as they were, not cleared.
        if (conversationInfo == null) {
            return;
        }


        // A new holder wraps itemView on every bind. It gets the adapter, so it can reach the size
        // settings and click forwarding, and the folded flag, both before layoutViews runs.
        MessageViewHolder messageViewHolder = new MessageViewHolder(holder.itemView);
        messageViewHolder.setAdapter(this);
        messageViewHolder.setShowFoldedStyle(showFoldedStyle);
        messageViewHolder.layoutViews( conversationInfo, position);

    }


    public void clear(){
        // A null or already empty list returns without sending a notification.
        if(items == null || items.isEmpty()){
            return;
        }
        items.clear();
        notifyDataSetChanged();
    }

    private OnConversationAdapterListener mOnConversationAdapterListener;

    public void setOnClickListener(View view,int position,ConversationInfo currentConversationInfo){
        // Clicks are dropped silently until setOnConversationAdapterListener has been called.
        if(mOnConversationAdapterListener != null){
            mOnConversationAdapterListener.onItemClick(view,position,currentConversationInfo);
        }
    }

    public void setShowFoldedStyle(boolean showFoldedStyle) {
        this.showFoldedStyle = showFoldedStyle;
    }

    public void setItemTopTextSize(int textSize) {
        mTopTextSize = textSize;
    }

    public int getItemTopTextSize() {
        return mTopTextSize;
    }

    public void setItemBottomTextSize(int textSize) {
        mBottomTextSize = textSize;
    }

    public int getItemBottomTextSize() {
        return mBottomTextSize;
    }

    public void setItemDateTextSize(int textSize) {
        mDateTextSize = textSize;
    }

    public int getItemDateTextSize() {
        return mDateTextSize;
    }

    public void setItemAvatarRadius(int radius) {
        mItemAvatarRadius = radius;
    }

    public int getItemAvatarRadius() {
        return mItemAvatarRadius;
    }

    public void disableItemUnreadDot(boolean disable) {
        // Stored inverted, so disableItemUnreadDot(true) makes hasItemUnreadDot() return false.
        mHasShowUnreadDot = !disable;
    }

    public boolean hasItemUnreadDot() {
        return mHasShowUnreadDot;
    }

    public void setOnConversationAdapterListener(OnConversationAdapterListener onConversationAdapterListener) {
        mOnConversationAdapterListener = onConversationAdapterListener;
    }




    private StateListDrawable getDrawableBg() {
        return SelectorUtil.getBgSelector(context, 12, "#38393E", "#38393E",
                "#38393E", "#FFE600", 3);

    }

}
