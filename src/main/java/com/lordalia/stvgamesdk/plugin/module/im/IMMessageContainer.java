/*
 * Shows the conversation list panel and passes conversation actions through to a
 * ConversationPresenter. The constructor inflates the layout, and initDefault then wires one
 * adapter into both the list and the presenter. It pushes a pinned local group entry built from
 * XYTIMManager's top group, then asks the list to load regular and marked conversations.
 * setPresenter must run before initDefault: the local group entry is pushed straight through the
 * presenter, and folded style and presenter wiring happen only when one is set. The interface
 * methods forward to the presenter and do nothing while it is null.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Context;
import android.view.View;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameGroup;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.itemDecoration.SpacesItemBottomDecoration;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.TitleBarLayout;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.DraftInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces.IConversationLayout;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.interfaces.IConversationListAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.presenter.ConversationPresenter;
import com.lordalia.stvgamesdk.plugin.module.im.adapter.ConversationListAdapter;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.EmptyView;
import com.lordalia.stvgamesdk.plugin.widgets.FocusRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class IMMessageContainer extends PercentRelativeLayout implements IConversationLayout {

    private FocusRelativeLayout rootFocusView;
    /**
     * Receives both the adapter and the presenter, so list loading and focus handling run through
     * this view.
     */
    private ConversationListLayout mConversationList;

    /**
     * Null until setPresenter is called; the interface methods below check for this and return
     * silently.
     */
    private ConversationPresenter presenter;

    /**
     * Created in initDefault; getFirstFocusView reads its item count, so initDefault must run
     * before focus is requested.
     */
    private ConversationListAdapter adapter;

    private EmptyView emptyView;

    public IMMessageContainer(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        View view = inflate(context, R.layout.latout_im_message, this);
        mConversationList = view.findViewById(R.id.lvMessageList);
        rootFocusView = view.findViewById(R.id.rootFocusView);
        // Bottom spacing of 20 is scaled vertically through DisplayHelper, so the gap follows the
        // screen height rather than a fixed pixel size.
        mConversationList.addItemDecoration(new SpacesItemBottomDecoration(DisplayHelper.int4scalY(20)));
        emptyView = view.findViewById(R.id.emptyView);
        emptyView.setData(R.drawable.empty_no_massage, "暂无消息");

    }

    /**
     * Changes the empty view only when the requested state differs from its current visibility;
     * hidden means GONE, so it takes no layout space, and a null argument throws on unboxing.
     */
    public void setEmptyView(Boolean isVisiable) {
        int futureVisiable = emptyView.getVisibility() == View.VISIBLE ? 1 : 0;
        if(futureVisiable == (isVisiable ? 1 : 0)){
            return;
        }
        emptyView.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Starts the adapter with an empty list, so rows come only from the presenter and the list
     * loaders called below.
     */
    public void initDefault() {
        List<ConversationInfo> conversationInfoList = new ArrayList<ConversationInfo>();
        adapter = new ConversationListAdapter(getContext(), R.layout.latout_im_message_item);
        adapter.setData(conversationInfoList);
        if (presenter != null) {
            adapter.setShowFoldedStyle(true);
        }
        // The same adapter instance is shared by the list widget and the presenter, so presenter
        // updates show in the list directly.
        mConversationList.setAdapter((IConversationListAdapter) adapter);
        if (presenter != null) {
            presenter.setAdapter(adapter);
        }
        // The pinned local group is pushed before the remote loads start, so it is in the data
        // before any loaded conversations arrive.
        initConversationLocal();
        mConversationList.loadConversation();
        mConversationList.loadMarkedConversation();

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the clicked view, its position and the row's ConversationInfo to the
                // adapter, which owns click handling for rows.
                adapter.setOnClickListener(view,position, adapter.getItem(position));
            }
        });
    }

    /**
     * Builds one pinned public-group conversation from the group info kept by XYTIMManager and
     * hands it to the presenter as a new conversation.
     */
    public void initConversationLocal() {
        GameGroup gameGroup = XYTIMManager.getInstance().getGroupTopInfo();

        ConversationInfo conversationInfoGroup = new ConversationInfo();
        // The id is the group id with a "group_" prefix; for example, group id 123 gives
        // conversation id "group_123", while setId keeps the bare 123.
        String conversationId = "group_" + gameGroup.getGroupId();
        conversationInfoGroup.setConversationId(conversationId);
        conversationInfoGroup.setId(gameGroup.getGroupId());
        conversationInfoGroup.setGroup(true);
        conversationInfoGroup.setTop(true);
        conversationInfoGroup.setType(V2TIMConversation.V2TIM_GROUP);
        conversationInfoGroup.setIconPath(gameGroup.getFaceUrl());
        conversationInfoGroup.setTitle(gameGroup.getName());
        conversationInfoGroup.setGroupType(V2TIMGroupInfo.V2TIM_GROUP_TYPE_PUBLIC);
        // The face URL is set both as the icon path and as the only entry of the icon URL list.
        List<Object> iconUrlList = new ArrayList<>();
        iconUrlList.add(gameGroup.getFaceUrl());
        conversationInfoGroup.setIconUrlList(iconUrlList);
        // The group's message is carried as draft text, so the list can show it as the row's
        // preview line.
        DraftInfo draftInfo = new DraftInfo();
        draftInfo.setDraftText(gameGroup.getGroupMessage());
        conversationInfoGroup.setDraft(draftInfo);

        List<ConversationInfo> conversationInfoList = new ArrayList<>();
        conversationInfoList.add(conversationInfoGroup);
        LOG.i("conversations", "onNewConversation conversations1:" + conversationInfoList);
        // Calls the presenter without a null check, so setPresenter must already have run before
        // initDefault reaches this point.
        presenter.onNewConversation(conversationInfoList, false);
    }

    @Override
    public void setParentLayout(Object parent) {

    }

    @Override
    public TitleBarLayout getTitleBar() {
        return null;
    }

    @Override
    public ConversationListLayout getConversationList() {
        return mConversationList;
    }

    @Override
    public void setConversationTop(ConversationInfo conversation, final IUIKitCallback callBack) {
        if (presenter != null) {
            presenter.setConversationTop(conversation, callBack);
        }
    }

    @Override
    public void deleteConversation(ConversationInfo conversation) {
        if(presenter != null){
            presenter.deleteConversation(conversation);
        }
    }

    @Override
    public void clearConversationMessage(ConversationInfo orconversationId) {
        if(presenter != null){
            presenter.clearConversationMessage(orconversationId);
        }
    }

    @Override
    public void markConversationHidden(ConversationInfo conversation) {
        if(presenter != null) {
            presenter.markConversationHidden(conversation, true);
        }
    }

    @Override
    public void markConversationUnread(ConversationInfo conversation, boolean isUnread) {
        if(presenter != null) {
            presenter.markConversationUnread(conversation, isUnread);
        }
    }

    @Override
    public void hideFoldedItem(boolean isHidden) {
        if(presenter != null) {
            presenter.hideFoldItem( isHidden);
        }
    }

    @Override
    public void clearUnreadStatusOfFoldItem() {
        if(presenter != null) {
            presenter.setUnreadStatusOfFoldItem( false);
        }
    }

    /**
     * Returns null when the list has no rows; otherwise it scrolls to the top, resets the
     * remembered focus position and gives focus to the list.
     */
    public View getFirstFocusView(){
        int itemCount = adapter.getItemCount();
        if(itemCount<=0){
            return null;
        }

        mConversationList.smoothScrollToPosition(0);

        //清除最后焦点，让第一个item获取焦点
        mConversationList.clearLastFocusPosition();

        mConversationList.requestFocus();

        return mConversationList;
    }

    /**
     * Forwards the presenter to the list when the list exists; the list is set in the constructor,
     * so after construction it is always forwarded.
     */
    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
        if (mConversationList != null) {
            mConversationList.setPresenter(presenter);
        }
    }
}
