/*
 * Shows a password-recovery dialog with customer-service contact details and the signed-in user's
 * profile. getLayout picks a portrait or landscape layout from the current orientation, and
 * initView wires every close control and the back key to dismiss. The profile header is filled in
 * each time the dialog is shown. The phone and QQ texts are set once in initView from
 * DatConfigManager, with fixed fallbacks and a resource override for one subject.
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
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.module.minemoudle.MineLeftLayout;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

public class FindPWDByCSDialog extends BaseDialog {

    private static final String TAG = "FindPWDByCSDialog";

    public FindPWDByCSDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Any orientation other than portrait, including an undefined one, uses the landscape
        // layout.
        int mode = DeviceState.getOrientation(mContext);
        if (mode == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_find_pwd_bycs_protrait_dialog;
        } else {
            return R.layout.layout_find_pwd_bycs_dialog;
        }
    }

    @Override
    public void initView(View view) {
        final MineLeftLayout leftLayout = (MineLeftLayout) view.findViewById(R.id.rl_mine_left_layout);
        // The top bar, the second top bar and the close button all dismiss; each lookup expects
        // its id to exist in whichever layout getLayout chose.
        leftLayout.getTopBarLayout().setTitleAndAction("找回密码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ScoreTopBarLayout findTopBar = (ScoreTopBarLayout) view.findViewById(R.id.top_back);
        findTopBar.setTitleAndAction("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button btnClose = (Button) view.findViewById(R.id.ib_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 设置顶栏数据
                UCUserInfo ucUserInfo = UCUserInfo.getUcUserInfo(mContext);
                // The header keeps its layout defaults when there is no stored user or the
                // nickname is empty; the ID line uses the cloud username rather than a field of
                // the user info.
                if (null != ucUserInfo && !TextUtils.isEmpty(ucUserInfo.getNickName())) {
                    leftLayout.setTvNickname(ucUserInfo.getNickName());
                    leftLayout.setIvUserIcon(ucUserInfo.getHeadPortrait());

                    String xyCloudUsername = InitInfo.getXyCloudUsername(mContext);
                    leftLayout.setTvUserId(String.format("ID:  %s", xyCloudUsername));
                }
            }
        });

        // 更改客服信息
        TextView tvRetrieveServerPhone = (TextView) view.findViewById(R.id.tv_retrieve_server_phone);
        String servicePhoneNumber = DatConfigManager.getInstance().getServicePhoneNumber();
        LOG.CC("RTW 客服电话 ： " + servicePhoneNumber);
        // A null or empty config value falls back to the placeholder text; the QQ line below
        // follows the same rule.
        tvRetrieveServerPhone.setText(TextUtils.isEmpty(servicePhoneNumber) ? "400-000-0000" : servicePhoneNumber);

        TextView tvRetrieveServerQQ = (TextView) view.findViewById(R.id.tv_retrieve_server_qq);
        String gameCustomerQQ = DatConfigManager.getInstance().getGameCustomerQQ();
        LOG.CC("RTW 客服QQ ： " + gameCustomerQQ);
        tvRetrieveServerQQ.setText(TextUtils.isEmpty(gameCustomerQQ) ? "1000000000" : gameCustomerQQ);

        // For the YouHao subject, the string resources replace whatever the config or the fallback
        // supplied.
        if(SubjectManager.getInstance().isYouHao()){
            tvRetrieveServerPhone.setText(getContext().getResources().getString(R.string.find_password_server_ph));
            tvRetrieveServerQQ.setText(getContext().getResources().getString(R.string.find_password_server_qq));
        }

    }

    @Override
    public int getBackGroundColor() {
        // Hands the base dialog a fully transparent color.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses on key down, and the event still goes on to the base handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
