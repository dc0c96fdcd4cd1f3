/*
 * The constructor sets up the dismiss handling once. initView binds the views, the persisted
 * no-remind checkbox, and the buttons. Callers fill in the text, the button label, and QR
 * visibility through the setters after construction. Every way of closing passes through the
 * dismiss listener, which stops the QR view. That listener reports onCancel unless the positive
 * button set selected first, so each close gives the OnSelectListener exactly one answer:
 * onPositive or onCancel.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.constant.Constant;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.widgets.QrView;

/**
 * Offered when the last games ended too soon: explains the problem, may show the QR code of the
 * phone version, and lets the player switch the run mode (positive) or keep it (cancel). "Do not
 * remind again" is kept in preferences.
 */
public class GameMonitorWindow extends BaseDialog {
    private TextView tvMsg;
    private Button btnSubmit;
    private QrView qrView;
    private OnSelectListener onSelectListener;
    /**
     * Set by the positive button just before dismiss, so the dismiss listener can tell a choice
     * from a plain close.
     */
    private boolean selected;

    public GameMonitorWindow(Context context) {
        super(context);
        // Back may close the window. It then goes through dismiss like the cancel button and is
        // reported as onCancel.
        setCancelable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface dialog) {
                // Stops the QR view on every close, whether or not the code was shown.
                qrView.stop();
                // Closing without choosing counts as keeping the current mode.
                if (!selected && onSelectListener != null) {
                    onSelectListener.onCancel();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_game_monitor;
    }

    @Override
    public void initView(View view) {
        tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        btnSubmit = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        qrView = (QrView) view.findViewById(R.id.qr_view);
        CheckBox cbNoRemind = (CheckBox) view.findViewById(R.id.cb_no_remind);
        // Shows the saved no-remind setting. Each toggle is written at once, without waiting for a
        // button, so the setting holds even when the window is closed with back.
        cbNoRemind.setChecked(PreferenceUitl.getInstance(mContext).getBoolean(Constant.GAME_LAUNCH_FAIL_NO_REMIND, false));
        cbNoRemind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceUitl.getInstance(mContext).saveBoolean(Constant.GAME_LAUNCH_FAIL_NO_REMIND, isChecked);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This must come before dismiss(). The dismiss listener reads selected, and
                // without this a positive choice would also be reported as onCancel.
                selected = true;
                dismiss();
                if (onSelectListener != null) {
                    onSelectListener.onPositive();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No call to the listener here. The dismiss listener reports onCancel.
                dismiss();
            }
        });
        // Hidden by default. setQrCodeOpen(true) brings it back.
        qrView.setVisibility(View.GONE);
        btnSubmit.requestFocus();
    }

    /**
     * Uses tvMsg, so it can only be called once initView has bound the views.
     */
    public void setAlert_dia_msg(String msg) {
        tvMsg.setText(msg);
    }

    public void setSubmitButtonText(String text) {
        btnSubmit.setText(text);
    }

    /**
     * @param open show the QR code of the phone version
     */
    public void setQrCodeOpen(boolean open) {
        qrView.setVisibility(open ? View.VISIBLE : View.GONE);
        if (open) {
            // The QR view is switched to its QR-only display whenever it is made visible.
            qrView.onlyShowQrCode();
        }
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onCancel();

        void onPositive();
    }
}
