/*
 * Lists the members of one group page by page and opens a member's detail page when a row is
 * clicked. initListener starts the chain: loadGroupInfo fetches the group, then getGroupMembers
 * requests members from the group's next sequence. Each returned GroupInfo is stored in mGroupInfo
 * and handed to the adapter, and the scroll listener repeats that call near the end of the list. A
 * click fetches the member's profile, then runs the blacklist and friend lookups on worker
 * threads, while a third thread waits on a two-count latch before opening FriendsDetailFragment on
 * the UI thread. The group ID comes from the "groupId" extra of the Intent given to the
 * constructor.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.FocusFinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.paylib.view.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.framework.ui.BaseRecyclerAdapter;
import com.lordalia.stvgamesdk.plugin.framework.ui.FocusBaseRecyclerView;
import com.lordalia.stvgamesdk.plugin.framework.ui.itemDecoration.SpacesItemDecoration;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.bean.ContactItemBean;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.model.ContactProvider;
import com.lordalia.stvgamesdk.plugin.im.tencent.contact.util.ContactUtils;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupMemberInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.model.GroupInfoProvider;
import com.lordalia.stvgamesdk.plugin.im.tencent.utils.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.module.im.adapter.GroupPersionListAdapter;
import com.lordalia.stvgamesdk.plugin.widgets.CustomLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.base.OnFocusSearchListener;
import com.lordalia.stvgamesdk.plugin.windows.ScoreTopBarLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class GroupPersionFragment extends BaseFragment {
    private ScoreTopBarLayout mTitleBar;
    private CustomLinearLayout rootFocusView;
    String groupId;
    private final GroupInfoProvider provider;
    private final ContactProvider contactProvider;

    private FocusBaseRecyclerView groupRecyc;
    private GroupPersionListAdapter mAdapter;
    /**
     * Latest GroupInfo returned by the provider; its nextSeq serves as the paging cursor for
     * getGroupMembers.
     */
    private GroupInfo mGroupInfo;
    private Bundle bundle;

    /**
     * Wraps the group ID in an Intent and adds a new fragment at the manager's root in one
     * committed transaction.
     */
    public static void toGO(YTSFragmentManager fragmentManager , String groupId) {
        Intent intent = new Intent();
        intent.putExtra("groupId", groupId);
        GroupPersionFragment groupPersionFragment = new GroupPersionFragment(intent);
        YTSFragmentTransaction transaction = fragmentManager.beginTransaction();
        if (groupPersionFragment.isAdded()) {
            transaction.show(groupPersionFragment,true);
        } else {
            transaction.add(fragmentManager.getRoot(),groupPersionFragment,true);
        }
        transaction.commit();
    }

    /**
     * groupId falls back to an empty string when the extra is absent, which initListener checks
     * before doing anything else.
     */
    public GroupPersionFragment(Intent intent) {
        bundle = intent.getExtras();
        if(bundle == null ){
            ToastUtil.toastLongMessage("群组数据ID输入异常");
        }
        groupId = bundle.getString("groupId", "");
        provider = new GroupInfoProvider();
        contactProvider = new ContactProvider();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_persion, container, false);
        initView(view);
        initListener();
        return view;
    }

    private void initView(View view) {
        rootFocusView = view.findViewById(R.id.rootFocusView);
        mTitleBar = view.findViewById(R.id.titleBar);
        groupRecyc = view.findViewById(R.id.groupRecyc);

        // The title bar's back control removes this fragment.
        mTitleBar.setRlBackListener(true,v->backFragment(GroupPersionFragment.this));
        groupRecyc.addItemDecoration(new SpacesItemDecoration(DisplayHelper.int4scalY(20)));
        groupRecyc.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new GroupPersionListAdapter(mContext, R.layout.group_member_item_layout);
        groupRecyc.setAdapter(mAdapter);
    }

    private void initListener() {
        // With no group ID the page closes itself before any listener is set or any data is
        // requested.
        if(TextUtils.isEmpty(groupId)){
            ToastUtil.toastLongMessage("群组数据ID是空的");
            backFragment(GroupPersionFragment.this);
            return;
        }
        rootFocusView.setOnFocusSearchListener(new OnFocusSearchListener() {
            @Override
            public View focusSearch(View focused, int direction) {
                // Looks for the next focusable view inside the root in the key's direction; if
                // there is none, the member list is returned as the target, otherwise null is
                // returned.
                View view = FocusFinder.getInstance().findNextFocus(rootFocusView, focused, direction);
                if(view == null){
                    return groupRecyc;
                }
                return null;
            }
        });

        groupRecyc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int scrollState) {
                super.onScrollStateChanged(recyclerView, scrollState);
                // Paging is checked only once scrolling stops.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager == null) {
                        return;
                    }
                    final int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
                    // load the next page once the list is scrolled near its end
                    if (mAdapter != null && lastVisibleItem >= mAdapter.getItemCount() - 5) {
                        // mGroupInfo is null until the first load returns, and a nextSeq of 0
                        // stops further requests. Example: with 30 rows, a last fully visible
                        // index of 25 or more (25 >= 30 - 5) triggers the next page.
                        if (mGroupInfo != null && mGroupInfo.getNextSeq() != 0) {
                            getGroupMembers(mGroupInfo);
                        }
                    }
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the row's account ID is taken from the member; a fresh ContactItemBean is
                // filled in by getUsersInfo.
                GroupMemberInfo groupMemberInfo = mAdapter.getData(position);
                final ContactItemBean contactItemBean = new ContactItemBean();
                final String id = groupMemberInfo.getAccount();
                getUsersInfo(id,contactItemBean);
            }
        });
        // The first load starts from offset 0.
        loadGroupInfo(groupId,0);
    }

    /**
     * On success the group is stored and the first member page is requested at once from its
     * nextSeq.
     */
    public void loadGroupInfo(String groupId,int offseq){
        provider.loadGroupInfo(groupId, offseq,new IUIKitCallback<GroupInfo>() {
            @Override
            public void onSuccess(final GroupInfo groupInfo) {
                mGroupInfo = groupInfo;
                getGroupMembers(mGroupInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    /**
     * Requests one user's profile and continues only when exactly one result comes back; otherwise
     * nothing further happens. The profile fields are copied into the caller's bean, which the
     * later lookups also fill in.
     */
    public void getUsersInfo(String id,final ContactItemBean contactItemBean){
        final ArrayList<String> list = new ArrayList<>();
        list.add(id);
        contactProvider.getUserInfo(list,new IUIKitCallback<List<ContactItemBean>>() {
            @Override
            public void onSuccess(final List<ContactItemBean> result) {
                if(result != null && result.size() == 1){
                    final ContactItemBean contactItemBean1 = result.get(0);
                    contactItemBean.setNickName(contactItemBean1.getNickName());
                    contactItemBean.setId(contactItemBean1.getId());
                    contactItemBean.setAvatarUrl(contactItemBean1.getAvatarUrl());
                    contactItemBean.setSignature(contactItemBean1.getSignature());
                    // wait for both the blacklist and the friend lookup before opening the detail page
                    final CountDownLatch latch = new CountDownLatch(2);
                    // Each lookup starts on its own worker thread, and its callback writes the
                    // blacklist or friend flag into the shared bean.
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            isInBlackList(id, new IUIKitCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    contactItemBean.setBlackList(data);
                                    latch.countDown();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            isFriend(id,contactItemBean,new IUIKitCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean data) {
                                    contactItemBean.setFriend(data);
                                    latch.countDown();
                                }

                                @Override
                                public void onError(String module, int errCode, String errMsg) {
                                    latch.countDown();
                                }
                            });
                        }
                    });
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Blocks a worker thread, not the UI thread, until both lookups
                                // have reported; an interrupt is only printed, and the page opens
                                // anyway.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Navigation is posted back to the UI thread.
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    contactItemBean.setFragment(GroupPersionFragment.this);
                                    // Marks the bean as a person rather than a group and records
                                    // this fragment on it before the detail page opens.
                                    contactItemBean.setGroup(false);
                                    FriendsDetailFragment.toPersionGO(getFragmentLayoutManager(), contactItemBean);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("getUsersInfo error , code = " + errCode + ", desc = " + errMsg);
            }
        });

    }

    /**
     * Wraps the contact provider. Success forwards the flag, and an error shows a toast before
     * being forwarded through ContactUtils.
     */
    public void isInBlackList(String id, final IUIKitCallback<Boolean> callback){
        contactProvider.isInBlackList(id, new IUIKitCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                ContactUtils.callbackOnSuccess(callback, data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastShortMessage("getBlackList error , code = " + errCode + ", desc = " + errMsg);
                ContactUtils.callbackOnError(callback, errCode, errMsg);
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
        // Focusing the root makes its focus-search listener handle the first key navigation.
        rootFocusView.requestFocus();
    }

    /**
     * Delegates straight to the provider, with no toast on error.
     */
    public void isFriend(String id, ContactItemBean contactItemBean, final IUIKitCallback<Boolean> callback){
        contactProvider.isFriend(id,contactItemBean,callback);
    }

    public void getGroupMembers(GroupInfo info){
        // Requests the page after info.getNextSeq(); the result replaces mGroupInfo so the next
        // call continues from the new cursor, and the whole GroupInfo goes to the adapter.
        provider.loadGroupMembers(info, info.getNextSeq(), new IUIKitCallback<GroupInfo>() {
            @Override
            public void onSuccess(GroupInfo groupInfo) {
                mGroupInfo = groupInfo;
                mAdapter.setDataSource(mGroupInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Removes itself only while attached, and always returns true to consume the back event.
        if(isAdded()){
            backFragment(GroupPersionFragment.this);
        }
        return true;
    }

}
