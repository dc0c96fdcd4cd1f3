/*
 * A dialog with two buttons over a translucent backdrop. Either button closes it, and the bind
 * button then opens UserReBindDialog in first-bind mode.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.home;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

/**
 * One-time hint on the account page for an account with no phone, email or security question:
 * it points at the bindings that keep the account safe and offers to bind a phone now.
 */
public class BindGuideDialog extends BaseDialog implements View.OnClickListener {

    public BindGuideDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.bind_guide_dialog;
    }

    @Override
    public int getBackGroundColor() {
        // #99000000 is black with alpha 0x99, about 60% opaque, so the page behind stays visible.
        return Color.parseColor("#99000000");
    }

    @Override
    public void initView(View view) {
        Button btnBind = (Button) view.findViewById(R.id.btn_go_bind);
        Button btnLater = (Button) view.findViewById(R.id.btn_cancel);
        btnBind.setOnClickListener(this);
        btnLater.setOnClickListener(this);
        // Focus starts on the bind button, so pressing OK straight away chooses binding.
        btnBind.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the branch, so "later" and "bind" both close the hint. Only bind opens
        // the next dialog, which is built from mContext.
        dismiss();
        if (v.getId() == R.id.btn_go_bind) {
            UserReBindDialog reBindDialog = new UserReBindDialog(mContext);
            reBindDialog.setCurrentType(UserReBindDialog.TYPE_FIRST_BIND);
            reBindDialog.show();
        }
    }
}
