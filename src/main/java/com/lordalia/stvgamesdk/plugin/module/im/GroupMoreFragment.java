/*
 * Shows a group's options panel (notice, member list, exit and do-not-disturb) and carries out the
 * quit and message-option calls on the Tencent IM SDK. The group ID arrives as the "chatId" extra
 * of the Intent given to the constructor. onCreateView binds the views, wires the listeners and
 * loads the group info that sets the do-not-disturb toggle, and onShow resets the panel to its
 * default state. The exit and do-not-disturb buttons only switch to a confirm view, whose agree
 * button reads the mode from its own tag. A quit attempt, or a successful option change, clears
 * this fragment and the group chat fragment and returns to the IM home.
 */
package com.lordalia.stvgamesdk.plugin.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.core.BaseFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragment;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.common.component.interfaces.IUIKitCallback;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.bean.GroupInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.group.model.GroupInfoProvider;
import com.lordalia.stvgamesdk.plugin.log.Logger;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.widgets.NewRadioButton;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class GroupMoreFragment extends BaseFragment {
    /**
     * Read from the "chatId" extra and passed to every group call made here.
     */
    String groupId;
    private Button groupNotice,agree,cancle,btn_exit_group,groupPersion;
    private PercentLinearLayout pr_exit_group;
    private NewRadioButton groupMsgDisturb;
    private PercentRelativeLayout pr_exit_affirm,pr_root;
    private TextView tip;
    private final GroupInfoProvider provider;
    Bundle bundle;

    /**
     * Modes of the panel; the chosen mode's name is stored as the agree button's tag.
     */
    private enum UiType{
        DefaultUI,
        ExitUI,
        MsgDisturb
    }

    /**
     * Wraps chatId in an Intent, builds a new fragment and adds it at the manager's root in one
     * committed transaction.
     */
    public static void gotoExitGroupFragment 	(YTSFragmentManager manager, String chatId) {
        Intent intent = new Intent();
        intent.putExtra("chatId", chatId);

        GroupMoreFragment fragment = new GroupMoreFragment(intent);
        YTSFragmentTransaction transaction = manager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.show(fragment,true);
        } else {
            transaction.add(manager.getRoot(),fragment,true);
        }
        transaction.commit();
    }

    /**
     * The Intent's extras become bundle and their "chatId" value becomes groupId; a missing bundle
     * only raises a toast before that lookup.
     */
    public GroupMoreFragment(Intent intent) {
        bundle = intent.getExtras();
        if(bundle == null ){
            ToastUtil.toastLongMessage("群组数据ID输入异常");
        }
        groupId = bundle.getString("chatId");
        provider = new GroupInfoProvider();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_more, container, false);
        initView(view);
        // initListener must run after initView, because it sets listeners on the bound views and
        // loadGroupInfo later writes into groupMsgDisturb.
        initListener();
        return view;
    }

    private void initView(View view) {
        tip = view.findViewById(R.id.tip);
        agree = view.findViewById(R.id.agree);
        cancle = view.findViewById(R.id.cancle);
        groupNotice = view.findViewById(R.id.groupNotice);
        groupPersion = view.findViewById(R.id.groupPersion);
        btn_exit_group = view.findViewById(R.id.btn_exit_group);
        groupMsgDisturb = view.findViewById(R.id.groupMsgDisturb);

        pr_exit_group = view.findViewById(R.id.pr_exit_group);
        pr_exit_affirm = view.findViewById(R.id.pr_exit_affirm);
        pr_root = view.findViewById(R.id.pr_root);
    }

    private void initListener() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag set by uiType decides what confirming does; in DefaultUI neither branch
                // matches, so a click does nothing.
                if(v.getTag().equals(UiType.ExitUI.name())){
                    quitGroup(groupId);
                }else if(v.getTag().equals(UiType.MsgDisturb.name())){
                    // Passes the toggle's current state, so confirming flips the setting: selected
                    // (do-not-disturb on) sends opt 0, unselected sends opt 2.
                    setGroupReceiveMessageOpt(groupId,groupMsgDisturb.isSelected());
                }
            }
        });
        cancle.setOnClickListener(v->uiType(UiType.DefaultUI));
        btn_exit_group.setOnClickListener(v->uiType(UiType.ExitUI));
        // Tapping the root layout closes the panel through onBackPressed.
        pr_root.setOnClickListener(v->onBackPressed());
        groupNotice.setOnClickListener(v->{
            // The next page is opened first, then this panel removes itself.
            NoticeFragment.toGO(getFragmentLayoutManager(),groupId);
            onBackPressed();
        });
        groupPersion.setOnClickListener(v-> {
            GroupPersionFragment.toGO(getFragmentLayoutManager(),groupId);
            onBackPressed();
        });
        groupMsgDisturb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiType(UiType.MsgDisturb);
            }
        });

        // Loads the group only after the views exist, so the toggle can reflect the stored receive
        // option.
        loadGroupInfo(groupId);
    }

    /**
     * Both callbacks record the group ID as exited with XYTIMManager and navigate home; on error
     * the code and converted message are also logged.
     */
    public void quitGroup(final String groupId) {
        V2TIMManager.getInstance().quitGroup(groupId, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                Logger.e(TAG, "quitGroup failed, code: " + code + "|desc: " + ErrorMessageConverter.convertIMError(code, desc));
                goToBackHome();
                XYTIMManager.getInstance().setExitGroupId(groupId,true);
            }

            @Override
            public void onSuccess() {
                XYTIMManager.getInstance().setExitGroupId(groupId,true);
                goToBackHome();
            }
        });
    }

    /**
     * Offset 0 asks for the first page; only the message receive option is used, copied into the
     * toggle's selected state, and errors show a toast.
     */
    public void loadGroupInfo(String groupId){
        provider.loadGroupInfo(groupId, 0,new IUIKitCallback<GroupInfo>() {
            @Override
            public void onSuccess(final GroupInfo groupInfo) {
                groupMsgDisturb.setSelected(groupInfo.getMessageReceiveOption());
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.toastLongMessage(errMsg);
            }
        });
    }

    /**
     * Only success navigates home; on error the panel stays open and the failure is just logged.
     */
    public void setGroupReceiveMessageOpt(String groupId,boolean flag) {
        // 0: receive with notification, 2: receive without notification
        int opt = (flag ? 0 : 2);

        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupId, opt, new V2TIMCallback () {
            @Override
            public void onSuccess() {
                LOG.d(TAG, "setReceiveMessageOpt onSuccess");
                goToBackHome();
            }

            @Override
            public void onError(int code, String desc) {
                LOG.d(TAG, "setReceiveMessageOpt onError code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }
    /**
     * A single transaction removes this fragment and the group chat fragment, then shows the
     * existing TIMHomeFragment, or creates one that inherits this fragment's next-focus listener
     * if none is registered.
     */
    private void goToBackHome(){
        YTSFragmentTransaction transaction = getFragmentLayoutManager().beginTransaction();
        transaction.remove(GroupMoreFragment.this);
        transaction.remove(getFragmentLayoutManager().getYTSFragment(GroupsMsgFragment.class));
        YTSFragment ytsFragment = getFragmentLayoutManager().getYTSFragment(TIMHomeFragment.class);
        if(ytsFragment != null) {
            transaction.show(ytsFragment, true);
        }else{
            TIMHomeFragment fragment = new TIMHomeFragment();
            fragment.setOnNextFocusViewListener(getOnNextFocusViewListener());
            transaction.add(getFragmentLayoutManager().getRoot(),fragment,true);
        }
        transaction.commit();
    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the panel is shown it starts from the option list rather than a leftover
        // confirm view.
        uiType(UiType.DefaultUI);
    }

    private void uiType(UiType uiType){
        // The tag is stored before the layout changes so the agree listener always sees the
        // current mode.
        agree.setTag(uiType.name());
        switch (uiType){
            case DefaultUI:
                pr_exit_affirm.setVisibility(View.GONE);
                pr_exit_group.setVisibility(View.VISIBLE);
                // Focus moves into the visible section so key navigation starts there.
                groupNotice.requestFocus();
                break;
            case ExitUI:
                pr_exit_affirm.setVisibility(View.VISIBLE);
                pr_exit_group.setVisibility(View.GONE);
                tip.setText("是否退出该群聊？");
                agree.requestFocus();
                break;
            case MsgDisturb:
                pr_exit_affirm.setVisibility(View.VISIBLE);
                pr_exit_group.setVisibility(View.GONE);
                // The prompt follows the current toggle state, matching the opt value that agree
                // will send.
                if(groupMsgDisturb.isSelected()){
                    tip.setText("是否取消消息免打扰？");
                }else{
                    tip.setText("是否开启消息免打扰？");
                }
                agree.requestFocus();
                break;
        }
    }

    @Override
    public View getFirstFocusView() {
        return btn_exit_group;
    }

    @Override
    public boolean onBackPressed() {
        // Removes itself only while attached, and always returns true to consume the back event.
        if(isAdded()){
            backFragment(GroupMoreFragment.this);
        }
        return true;
    }


}
