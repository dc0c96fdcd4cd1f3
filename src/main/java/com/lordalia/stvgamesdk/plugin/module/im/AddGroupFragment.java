/*
 * Shows a confirmation screen for joining a group whose id arrives as the "chatId" extra.
 * gotoAddGroupFragment wraps the id in an Intent, builds the fragment and adds it under the
 * manager's root. The agree button asks the app server to join the group, while the cancel button
 * just closes the screen. A successful join also records the group id in XYTIMManager through
 * setExitGroupId with false. setGroupReceiveMessageOpt maps a checked state to an IM SDK receive
 * option and only logs the result.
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
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentManager;
import com.lordalia.stvgamesdk.plugin.framework.fragment.YTSFragmentTransaction;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ErrorMessageConverter;
import com.lordalia.stvgamesdk.plugin.im.tencent.core.util.ToastUtil;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

public class AddGroupFragment extends BaseFragment {



    private TextView tip;
    private Button agree;
    private Button cancle;

    Bundle bundle;
    /**
     * Read once in the constructor and later used by the agree button as the group to join.
     */
    String groupID;

    public AddGroupFragment(Intent intent) {
        bundle = intent.getExtras();
        if (bundle == null) {
            ToastUtil.toastLongMessage("群组数据ID输入异常");
        }
        groupID = bundle.getString("chatId");


    }

    /**
     * Creates a new fragment for the given group id on every call, then shows or adds it under the
     * manager root and commits.
     */
    public static void gotoAddGroupFragment(YTSFragmentManager mFragmentManager,String groupID) {
        Intent intent = new Intent();
        intent.putExtra("chatId",groupID);
        AddGroupFragment addGroupFragment = new AddGroupFragment(intent);
        YTSFragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
        if (addGroupFragment.isAdded()) {
            fragmentTransaction.show(addGroupFragment, true);
        } else {
            fragmentTransaction.add(mFragmentManager.getRoot(), addGroupFragment,true);
        }
        fragmentTransaction.commit();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_group, container, false);
        initView(view);
        initListener();
        return view;
    }


    private void initView(View view) {
        tip = view.findViewById(R.id.tip);
        agree = view.findViewById(R.id.agree);
        cancle =view.findViewById(R.id.cancle);
    }

    private void initListener() {
        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinGroup(groupID, "");
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFragment(AddGroupFragment.this);
            }
        });

    }

    /**
     * Joining goes through the app server API, not the IM SDK. The hello argument is not passed
     * along.
     */
    public void joinGroup(String groupId, String hello) {
        Api.getJoinGroup(groupId, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                // On a failed request the exception message is toasted and the screen still
                // closes, so the user returns either way.
                ToastUtil.toastLongMessage(e.getMessage());
                backFragment(AddGroupFragment.this);
            }

            @Override
            public void onResponse(String response) {
                // After a successful join the group id is passed to XYTIMManager with false before
                // the screen closes.
                XYTIMManager.getInstance().setExitGroupId(groupId,false);
                backFragment(AddGroupFragment.this);

            }
        });
    }

    public void setGroupReceiveMessageOpt(String groupID, boolean isChecked) {
        // A checked state maps to option 0 and an unchecked state maps to option 2. The IM SDK
        // outcome is only logged, with the error text run through ErrorMessageConverter.
        int opt = 2;
        if (isChecked) {
            opt = 0;
        }
        V2TIMManager.getMessageManager().setGroupReceiveMessageOpt(groupID, opt, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                LOG.d(TAG, "setReceiveMessageOpt onSuccess");
            }

            @Override
            public void onError(int code, String desc) {
                LOG.d(TAG, "setReceiveMessageOpt onError code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }


    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public View getFirstFocusView() {
        // Initial D-pad focus lands on the agree button, so confirming needs a single key press.
        return agree;
    }

    @Override
    public boolean onBackPressed() {
        // Back is always reported as handled. The fragment is closed only when it is currently
        // added.
        if (this.isAdded()) {
            backFragment(this);
        }
        return true;
    }
}
