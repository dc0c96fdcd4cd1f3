/*
 * Chooses a portrait or landscape layout from the orientation and wires two buttons. btn_ok closes
 * this hint and then opens the phone binding dialog through UserCenterDialog; btn_cancel only
 * closes it. Focus starts on the bind button.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;

/**
 * Shown after login on a device that cannot keep the visitor record: it asks the player to bind a
 * phone so the account is not lost. "Bind" opens the phone binding flow, "later" closes the hint.
 */
public class VisitorBindHintDialog extends BaseDialog {

    public VisitorBindHintDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            // The resource name is spelled "protrait" and must match the layout file exactly as
            // written.
            return R.layout.layout_visitor_bind_hint_protrait_dialog;
        }
        return R.layout.layout_visitor_bind_hint_dialog;
    }

    @Override
    public void initView(View view) {
        Button btnBind = (Button) view.findViewById(R.id.btn_ok);
        Button btnLater = (Button) view.findViewById(R.id.btn_cancel);
        btnBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the bind dialog opens, so the two windows are never shown
                // together.
                dismiss();
                UserCenterDialog.showBindPhoneDialog(mContext);
            }
        });
        btnLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus is set explicitly so the first key press acts on binding.
        btnBind.requestFocus();
    }

    @Override
    public int getBackGroundColor() {
        // Black at alpha 0x99, about 60%, dimming the screen behind the hint.
        return Color.parseColor("#99000000");
    }
}
