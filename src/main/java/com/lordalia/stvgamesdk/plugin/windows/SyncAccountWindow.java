/*
 * Shows three fixed steps for syncing a TV account to this phone, with the app name filled into
 * the first step, plus a close button.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Help for the account sync scan: how to bring up the "account sync" code on the TV and scan it
 * with this phone.
 */
public class SyncAccountWindow extends BaseDialog {

    public SyncAccountWindow(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.layout_sync_account;
    }

    @Override
    public void initView(View view) {
        TextView tvSteps = (TextView) view.findViewById(R.id.tv_content);
        // The step text names the app as DeviceState reports it.
        String appName = DeviceState.getAppName(mContext);
        tvSteps.setText("1. 在电视上打开【" + appName + "】，进入用户中心的“账号同步”\n"
                + "2. 用本机扫描电视上显示的二维码\n"
                + "3. 扫码成功后，电视上的账号会同步到本机");
        Button btnClose = (Button) view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is the window's only action.
                dismiss();
            }
        });
    }
}
