/*
 * Shows a notice for minors with agree and refuse buttons, plus a link that opens the rules page
 * in a full-screen web dialog. Refusing or pressing back hands control to the launcher's exit
 * prompt instead of closing the dialog. The agree action is whatever listener the caller installs
 * through setPositiveButton.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;

public class UserChildDialog extends BaseDialog {

    private Button refuseBtn;
    private Button agreeBtn;
    private TextView tv_h5_info;

    public UserChildDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_child_information;
    }

    @Override
    public void initView(View contentView) {
        tv_h5_info = contentView.findViewById(R.id.tv_h5_info);
        refuseBtn = (Button) contentView.findViewById(R.id.bt_information_refuse);
        refuseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routed through onBackPressed, so refuse and the back key behave the same.
                onBackPressed();
            }
        });
        agreeBtn = (Button) contentView.findViewById(R.id.bt_information_agree);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                refuseBtn.requestFocus();
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {

            }
        });

        tv_h5_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                H5FullScreenDialog dialog = new H5FullScreenDialog(getContext(),"规则","https://www.gameportal.example/h5/realN/children.html");
                dialog.show();
            }
        });

    }

    /**
     * 设置事件触发
     */
    public void setPositiveButton(View.OnClickListener listener) {
        // Only takes effect after initView has found the button. If it is called earlier, the
        // listener is silently dropped.
        if (agreeBtn != null) {
            agreeBtn.setOnClickListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not dismiss the dialog by itself; it only calls
        // Launcher's showExit with 0.
        Launcher.getInstance().showExit(0);
    }



}
