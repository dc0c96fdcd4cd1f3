/*
 * Builds the IM home screen: a ViewPager with a message page and a friends page, kept in step with
 * a two-tab bar. The message page's conversation presenter drives the list and its empty view. A
 * tapped conversation opens one of two chat fragments, reused across taps, while this fragment is
 * hidden. A tapped contact opens a friend-detail or add-friend page. A custom focus handler keeps
 * D-pad focus inside the pages and sends left presses out to a neighbour view when one is
 * provided.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.TabModel;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.adapter.SimplePageAdapter;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIBaseChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.classicui.widget.ContactListView;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.presenter.ContactPresenter;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.bean.ConversationInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.classicui.interfaces.OnConversationAdapterListener;
import com.lordalia.stvgamesdk.plugin.im.tencent.conversation.presenter.ConversationPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.lordalia.stvgamesdk.plugin.widgets.GVItemRootLayout;
import com.lordalia.stvgamesdk.plugin.widgets.TabLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.ArrayList;
import java.util.List;

public class TIMHomeFragment extends BaseFragment {

    private ViewPager viewPager;
    private IMMessageContainer imMessageContainer;
    private IMFriendsContainer imFriendsContainer;
    private CustomRelativeLayout root_view;
    private TabLayout tab_layout;
    /**
     * Both chat fragments are created once in initView and reused for every conversation opened
     * from the list.
     */
    private GroupsMsgFragment groupsMsgFragment;
    private PersonalMsgFragment personalMsgFragment;
    public ConversationPresenter conversationPresenter;
    public ContactPresenter contactPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tim_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        imMessageContainer = new IMMessageContainer(mContext);
        imFriendsContainer = new IMFriendsContainer(mContext);
        groupsMsgFragment = new GroupsMsgFragment();
        personalMsgFragment = new PersonalMsgFragment();
        // They share this fragment's next-focus listener, so a left press inside a chat can reach
        // the same outer view.
        groupsMsgFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        personalMsgFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());

        initFocus(view);

        initTabLayout(view);
        initViewPager(view);

        //消息
        initMessage();

        //好友 / 联系人
        initFriends();
    }

    /**
     * Builds the friends page: the contact presenter starts listening for friend-list changes and
     * feeds imFriendsContainer.
     */
    private void initFriends() {
        contactPresenter = new ContactPresenter();
        contactPresenter.setFriendListListener();
        imFriendsContainer.setPresenter(contactPresenter);
        imFriendsContainer.initDefault();
        imFriendsContainer.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // A friend opens the detail page; the checks below can still open an add-friend
                // page as well.
                if (contact.isFriend()) {
                    FriendsDetailFragment.toPersionGO(getFragmentLayoutManager(), contact);
                }

                boolean isBlackList = contact.isBlackList();
                // This is the same as isBlackList || !isFriend, and it changes the contact itself.
                // A non-blacklisted friend stays false, so only the detail page opens. A
                // non-friend becomes true and gets the add-friend page. A blacklisted friend gets
                // both pages.
                contact.setBlackList(isBlackList || (!isBlackList && !contact.isFriend()));
                if (contact.isBlackList()) {
                    AddFriendsFragment.toGOAddFriendS(getFragmentLayoutManager(), contact);
                }
            }
        });
        imFriendsContainer.setOnNewFriendsClickListener(new ContactListView.OnNewFriendsClickListener() {
            @Override
            public void onClick(View view) {
                NewFriendListFragment.gotoNewFriendListFragment(getFragmentLayoutManager());
            }
        });
    }

    /**
     * Builds the message page: the conversation presenter listens for changes and lists both
     * one-to-one and group conversations.
     */
    private void initMessage() {
        conversationPresenter = new ConversationPresenter();
        conversationPresenter.setConversationListener();
        conversationPresenter.setShowType(ConversationPresenter.SHOW_TYPE_C2C_AND_GROUP);
        imMessageContainer.setPresenter(conversationPresenter);
        imMessageContainer.initDefault();
        imMessageContainer.getConversationList().setOnConversationAdapterListener(new OnConversationAdapterListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                String id = conversationInfo.getId();
                // Ids that XYTIMManager reports through getIsExitGroupIdContains open
                // AddGroupFragment instead of any chat.
                if (XYTIMManager.getInstance().getIsExitGroupIdContains(id)) {
                    AddGroupFragment.gotoAddGroupFragment(getFragmentLayoutManager(), id);
                } else {
                    V2TIMConversation v2TIMConversation = conversationInfo.getConversation();
                    if (v2TIMConversation != null) {
                        // Conversation types other than C2C and group are ignored.
                        if (v2TIMConversation.getType() == V2TIMConversation.V2TIM_C2C) {
                            showC2CChat(id);
                        } else if (v2TIMConversation.getType() == V2TIMConversation.V2TIM_GROUP) {
                            showGroupChat(id);
                        }
                    } else {
                        ToastUtil.show(view.getContext(), "会话信息为空");
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, ConversationInfo conversationInfo) {

            }

            @Override
            public void onConversationChanged(List<ConversationInfo> conversationInfos) {
                // This path only ever hides the empty view, and only when the first changed entry
                // is non-null.
                if (conversationInfos == null || conversationInfos.isEmpty()) {
                    return;
                }

                ConversationInfo info = conversationInfos.get(0);
                if (info == null) {
                    return;
                }
                if (imMessageContainer != null) {
                    imMessageContainer.setEmptyView(false);
                }
            }


            @Override
            public void onViewNeedRefresh(int unreadCount) {
                // The empty view follows the unread count, not the list size: 0 shows it, 3 hides
                // it.
                if (imMessageContainer != null && unreadCount <= 0) {
                    imMessageContainer.setEmptyView(true);
                } else if (imMessageContainer != null) {
                    imMessageContainer.setEmptyView(false);
                }
            }
        });
    }

    private void initFocus(View view) {
        root_view = view.findViewById(R.id.root_focus_view);
        root_view.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View v, int direction) {
                //按下按键
                if (direction == View.FOCUS_LEFT) {

                    if (v == viewPager || v instanceof GVItemRootLayout || v instanceof ConversationListLayout) {
                        if (getOnNextFocusViewListener() == null) {
                            FocusFinder.getInstance().findNextFocus(root_view, v, direction);
                            return v;
                        } else {
                            return getOnNextFocusViewListener().nextFocusView();
                        }
                    }
                } else if (direction == View.FOCUS_UP || direction == View.FOCUS_DOWN) {
                    return v;
                }
                return null;
            }
        });
    }

    /**
     * Tab order must match the page order in initViewPager: index 0 is messages, 1 is friends.
     */
    private void initTabLayout(View view) {
        tab_layout = view.findViewById(R.id.tab_layout);
        List<TabModel> list = new ArrayList<>();
        TabModel tabModel = new TabModel();
        tabModel.text = "消息";
        tabModel.focusBackgroundResouse = R.drawable.btu_selector_focus_left;
        list.add(tabModel);
        tabModel = new TabModel();
        tabModel.text = "好友";
        tabModel.focusBackgroundResouse = R.drawable.btu_selector_focus_right;
        list.add(tabModel);
        tab_layout.setTabModels(list);
        tab_layout.setItemSelected(0);
        tab_layout.setOnSelectChangeListener(new TabLayout.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(int position) {
                // Tab changes move the pager; onPageSelected moves the tab back, so swipes and tab
                // clicks stay in sync.
                viewPager.setCurrentItem(position);
            }
        });
    }

    private void initViewPager(View view) {
        viewPager = view.findViewById(R.id.viewPager);
        List<View> list = new ArrayList<>();
        list.add(imMessageContainer);
        list.add(imFriendsContainer);
        SimplePageAdapter adapter = new SimplePageAdapter(list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A newly selected page moves focus to its first focusable view when it has one.
                if (position == 0) {
                    if (imMessageContainer.getFirstFocusView() != null) {
                        imMessageContainer.getFirstFocusView().requestFocus();
                    }
                } else if (position == 1) {
                    if (imFriendsContainer.getFirstFocusView() != null) {
                        imFriendsContainer.getFirstFocusView().requestFocus();
                    }
                }
                tab_layout.setItemSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The extras are handed to the reused chat fragment before it is shown, so it switches to this
     * conversation first. It is added on first use and shown afterwards. This fragment is hidden
     * in the same transaction, and BACK_TO_IM_HOME is the exit target passed along.
     */
    private void showC2CChat(String id) {
        Intent intent = new Intent();
        intent.putExtra("chatType", TUIBaseChatFragment.CHAT_TYPE_C2C);
        intent.putExtra("chatId", id);
        intent.putExtra("exitFragment", TUIBaseChatFragment.BACK_TO_IM_HOME);
        personalMsgFragment.chat(intent);

        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (personalMsgFragment.isAdded()) {
            transaction.show(personalMsgFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), personalMsgFragment, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    /**
     * Same flow as showC2CChat, using the group chat fragment and the group chat type.
     */
    private void showGroupChat(String id) {
        Intent intent = new Intent();
        intent.putExtra("chatType", TUIBaseChatFragment.CHAT_TYPE_GROUP);
        intent.putExtra("chatId", id);
        intent.putExtra("exitFragment", TUIBaseChatFragment.BACK_TO_IM_HOME);
        groupsMsgFragment.chat(intent);
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        if (groupsMsgFragment.isAdded()) {
            transaction.show(groupsMsgFragment, true);
        } else {
            transaction.add(getFragmentLayoutManager().getRoot(), groupsMsgFragment, true);
        }
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }


    /**
     * Returns the first focusable view of the current page, or the pager itself when that page has
     * none.
     */
    @Override
    public View getFirstFocusView() {
        View view;
        if (viewPager.getCurrentItem() == 0) {
            view = imMessageContainer.getFirstFocusView();
        } else {
            view = imFriendsContainer.getFirstFocusView();
        }
        if (view != null) {
            return view;
        } else {
            return viewPager;
        }
    }

    @Override
    public void onFinish() {
        // Nulling the presenter after destroy keeps a repeated onFinish from destroying it twice.
        super.onFinish();

        if (conversationPresenter != null) {
            conversationPresenter.destroy();
            conversationPresenter = null;
        }
    }
}
