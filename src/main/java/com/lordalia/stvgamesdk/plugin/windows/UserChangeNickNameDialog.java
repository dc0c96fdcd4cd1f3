/*
 * Edits the user's nickname. On show, the field and side panel are prefilled from cached user
 * info. The OK button validates the trimmed text before sending it to the profile update call. A
 * successful update reloads the user center, passes the new name to the optional
 * ChangeNickNameCallBack and closes the dialog. A failure toasts the error message and keeps the
 * dialog open.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.DisplayHelper;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.StringLength;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

public class UserChangeNickNameDialog extends BaseDialog {
    private Button btn_cancle;
    private Button btn_ok;
    private EditText et_nick_name;
    private MineLeftLayout mineLayout;
    private int radii;
    /**
     * Optional listener set through setChangeNickNameCallBack; when it is null, nobody is
     * notified.
     */
    private ChangeNickNameCallBack changeNickNameCallBack;

    public UserChangeNickNameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(getContext()) == Configuration.ORIENTATION_PORTRAIT)
            return R.layout.layout_uc_change_nick_n_protrait;

        return R.layout.layout_uc_change_nick_n;
    }


    @Override
    public void initView(View contentView) {
        radii = (int) (baseRealScreenSize[0] * 0.01f);
        et_nick_name = (EditText) contentView.findViewById(R.id.et_nick_name);

        // Only non-portrait layouts get a rounded, translucent-black background built in code,
        // with its corner radius scaled from a design size of 12.
        if (DeviceState.getOrientation(getContext()) != Configuration.ORIENTATION_PORTRAIT) {
            int radius = DisplayHelper.getInstance(getContext()).getSizeByMinWidth(12);
            et_nick_name.setBackground(SelectorUtil.getDrawable(radius, Color.parseColor("#3c000000")));
        }


        btn_cancle = (Button) contentView.findViewById(R.id.btn_cancle);
        btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
        // OK runs validation and the request. Cancel, the top bar and the side panel's bar only
        // dismiss.
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mineLayout = (MineLeftLayout) contentView.findViewById(R.id.rl_mine_left_layout);
        ScoreTopBarLayout top_back = (ScoreTopBarLayout) contentView.findViewById(R.id.top_back);

        top_back.setTitleAndAction("修改昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // Prefill happens only when a non-empty nickname is cached. Otherwise the field
                // and the panel, including the avatar, stay as inflated.
                if (null != ucUserInfo && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    et_nick_name.setText(ucUserInfo.getNickName());

                    // Puts the cursor after the prefilled text, so typing extends it.
                    et_nick_name.setSelection(ucUserInfo.getNickName().length());
                    mineLayout.setTvNickname(ucUserInfo.getNickName());
                    mineLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());

                }
            }
        });
        // The ID line is filled once at creation, unlike the nickname and avatar, which are reread
        // on each show.
        String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
        mineLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
        mineLayout.getTopBarLayout().setTitleAndAction("修改昵称", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setChangeNickNameCallBack(ChangeNickNameCallBack callBack) {
        this.changeNickNameCallBack = callBack;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#00000000");
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void submit() {
        // Trimmed first, so input made only of spaces counts as empty and no request is sent.
        final String nickName = et_nick_name.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            ToastUtil.show(mContext, "昵称不能为空");
            return;
        }

        // Length is measured by StringLength.getLength, not String.length. Values over 8 are
        // rejected before any request.
        if(StringLength.getLength(nickName) > 8){
            ToastUtil.show(mContext,"请输入8个汉字以内的昵称");
            return;
        }

        // An empty icon code goes as the third argument, so only the nickname is submitted.
        Api.ucUpdateUserInfo(mContext, nickName, "", new JsonCallback<String>() {

            @Override
            public void onResponse(String body) {
                // The callback receives the same trimmed name that was sent. Dismissal comes last,
                // so the callback runs while the dialog is still showing.
                UserCenterDialog.userCenterDialog.getServerInfo();
                if (null != changeNickNameCallBack)
                    changeNickNameCallBack.result(nickName);
                dismiss();
            }

            @Override
            public void onError(Exception error) {
                // Only a toast is shown here; the dialog stays open with the entered text so the
                // user can retry.
                ToastUtil.show(getContext(), error.getMessage());
            }
        });
    }

    public interface ChangeNickNameCallBack {
        void result(String nickName);
    }
}
