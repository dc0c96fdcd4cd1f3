/*
 * A two-button prompt. Bind records a click event and starts the SDK login through XYSDK; any
 * other click closes the dialog. Bind does not dismiss the dialog, so it stays open while the
 * login runs and has to be closed from outside.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Asks a user on a Xiaomi TV to bind the Xiaomi account to the current account. "Bind" starts the
 * Xiaomi login; while this dialog shows, XiaoMiLoginHelper is in bind mode, so the account that
 * login returns is bound (and the helper closes the dialog) instead of being logged in.
 */
public class XiaoMiBindDialog extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "XiaoMiBindDialog";

    public XiaoMiBindDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_xiaomi_bind;
    }

    @Override
    public void initView(View view) {
        Button btnBind = (Button) view.findViewById(R.id.btn_bind);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnBind.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Bind gets the first focus, so a remote's OK press picks it by default.
        btnBind.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Any click that does not come from the bind button, not only cancel, dismisses.
        if (v.getId() == R.id.btn_bind) {
            LOG.i(TAG, "start xiaomi login for binding");
            // The event is recorded before the login starts, so it counts presses whatever the
            // login's outcome.
            UMEvent.onEvent(mContext, "xiaomi_bind_click");
            XYSDK.getInstance().login();
        } else {
            dismiss();
        }
    }
}
