/*
 * A container page that shows exactly one child inside root_focus_view: a loading page, the IM
 * home page or the group chat. onShow picks the child from XYTIMManager's group info. An empty
 * group id shows loading. A member who has not backed out gets the chat prepared, then a server
 * query on the group's receive option decides between chat and home. Everything else goes to home.
 * A GameGroup event on RxBus replaces loading with home. currFragment tracks the visible child so
 * later transactions can remove it.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameGroup;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.chat.classicui.page.TUIBaseChatFragment;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUILogin;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.CustomRelativeLayout;
import com.tencent.imsdk.group.GroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfo;
import com.tencent.imsdk.v2.V2TIMGroupInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class IMBoxFragment extends BaseFragment {

    /**
     * Assigned in onShow; goToTIMHome and getGroupRecvOpt use it, so they depend on onShow having
     * run first.
     */
    private YTSFragmentManager manager;
    private CustomRelativeLayout root_focus_view;
    /**
     * The child most recently attached here, removed before the next one is added; null until the
     * first switch.
     */
    private BaseFragment currFragment;
    private TIMHomeFragment timHomeFragment;
    private GroupsMsgFragment groupsMsgFragment;
    private IMLoadingFragment loadingFragment;
    private Subscription gameGroupSubscription;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tim_box, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        root_focus_view = view.findViewById(R.id.root_focus_view);

        // All three children are created once per view creation and share this fragment's focus
        // listener.
        loadingFragment = new IMLoadingFragment();
        loadingFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        timHomeFragment = new TIMHomeFragment();
        timHomeFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
        groupsMsgFragment = new GroupsMsgFragment();
        groupsMsgFragment.setOnNextFocusViewListener(getOnNextFocusViewListener());

        // The event payload is not read; any GameGroup post shows or adds the home page and
        // removes the loading page if it is attached.
        gameGroupSubscription = RxBus.getDefault().toObservable(GameGroup.class).subscribe(new Action1<GameGroup>() {
            @Override
            public void call(GameGroup gameGroup) {
                YTSFragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (timHomeFragment.isAdded()) {
                    transaction.show(timHomeFragment);
                } else {
                    transaction.add(root_focus_view, timHomeFragment);
                }
                if (loadingFragment.isAdded()) {
                    transaction.remove(loadingFragment);
                }
                currFragment = timHomeFragment;
                transaction.commit();
            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
        manager = getChildFragmentManager();
        GameGroup gameGroup = XYTIMManager.getInstance().getGroupTopInfo();
        // 群组id为空时显示加载中界面
        if (TextUtils.isEmpty(gameGroup.getGroupId())) {
            // The loading page is added only once, so a repeated onShow while it is already
            // attached changes nothing.
            if (!loadingFragment.isAdded()) {
                YTSFragmentTransaction transaction = manager.beginTransaction();
                if (currFragment != null) {
                    transaction.remove(currFragment);
                }
                currFragment = loadingFragment;
                transaction.add(root_focus_view, currFragment);
                transaction.commit();
            }
            return;
        }
        // 已是群成员时直接进入群聊界面
        if (gameGroup.getIsMember() == 1 && !groupsMsgFragment.isAdded() && !XYTIMManager.getInstance().isClickBack()) {
            // The chat is prepared with group type, group id and an exit target of IM home before
            // the async check decides whether to attach it.
            Intent intent = new Intent();
            intent.putExtra("chatType", TUIBaseChatFragment.CHAT_TYPE_GROUP);
            intent.putExtra("chatId", gameGroup.getGroupId());
            intent.putExtra("exitFragment", TUIBaseChatFragment.BACK_TO_IM_HOME);
            groupsMsgFragment.chat(intent);
            // 根据群消息接收选项决定进入群聊还是首页
            getGroupRecvOpt(gameGroup.getGroupId());
            return;
        }
        goToTIMHome();
    }

    private void goToTIMHome() {
        // When the home page is already added, nothing happens, even if currFragment points to
        // another page.
        if (!timHomeFragment.isAdded()) {
            YTSFragmentTransaction transaction = manager.beginTransaction();
            if (currFragment != null) {
                transaction.remove(currFragment);
            }
            // If the manager already holds a TIMHomeFragment, it is only shown and currFragment is
            // left as is; otherwise the home page is added and becomes current.
            if(manager.getYTSFragment(TIMHomeFragment.class)==null){
                currFragment = timHomeFragment;
                transaction.add(root_focus_view, currFragment);
            }else {
                transaction.show(timHomeFragment);
            }
            transaction.commit();
        }
    }

    /**
     * Queries the server for a single group. A failed result code, or an error callback, is only
     * logged. When the logged-in user owns the group, nothing changes. "Do not receive" sends the
     * user to home. Any other option attaches the group chat as the current child.
     */
    public void getGroupRecvOpt(String groupID) {
        List<String> groupList = new ArrayList<>();
        groupList.add(groupID);
        V2TIMManager.getGroupManager().getGroupsInfo(groupList, new V2TIMValueCallback<List<V2TIMGroupInfoResult>>() {
            @Override
            public void onSuccess(List<V2TIMGroupInfoResult> v2TIMGroupInfoResult) {
                // The request lists one id, so the first result is the only one used.
                V2TIMGroupInfoResult result = v2TIMGroupInfoResult.get(0);
                if (result.getResultCode() == 0) {
                    V2TIMGroupInfo groupInfo = result.getGroupInfo();
                    if (TextUtils.equals(TUILogin.getLoginUser(), groupInfo.getOwner())) {
                        return;
                    }
                    if (groupInfo.getRecvOpt() == GroupMemberInfo.MESSAGE_RECEIVE_OPTION_NOT_RECEIVE) {
                        goToTIMHome();
                    } else {
                        YTSFragmentTransaction transaction = manager.beginTransaction();
                        if (currFragment != null) {
                            transaction.remove(currFragment);
                        }
                        currFragment = groupsMsgFragment;
                        transaction.add(root_focus_view, currFragment, true);
                        transaction.commit();
                    }
                } else {
                    LOG.e(TAG, "toastGroupEvent failed, code=" + result.getResultCode() + ", msg=" + result.getResultMessage());
                }
            }
            @Override
            public void onError(int code, String desc){
                LOG.e(TAG, "toastGroupEvent failed, code=" + code + ", msg=" + desc);
            }
        });
    }

    @Override
    public View getFirstFocusView() {
        // Delegates to the child that currently holds focus; the manager must report one, or this
        // throws.
        return getChildFragmentManager().getFocusedFragment().getFirstFocusView();
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onFinish() {
        // Stops the GameGroup handler so it can no longer swap children after the page finishes.
        if (gameGroupSubscription != null) {
            gameGroupSubscription.unsubscribe();
            gameGroupSubscription = null;
        }
        super.onFinish();
    }

}
