/*
 * The code is fixed at construction and the type is set afterwards. The title and code text are
 * filled in the show listener, so setDialogType must be called before show to take effect. The
 * close listener is static, shared by every instance, and replaced on each registration. Both
 * buttons dismiss this dialog, and only the use button then calls the listener.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

/**
 * Tells the user a code was copied to the clipboard. "Use in game" also closes the window the code
 * came from (the registered CloseListener: the gift dialog or the user centre), so the game shows.
 */
public class CopyBoardDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Type 0 is a gift package code; any other type is a redeem code.
     */
    public static final int TYPE_GIFT_CODE = 0;

    public interface CloseListener {
        void close();
    }

    /**
     * Static, so it outlives the dialogs and points at whichever window registered last; while it
     * is null, the use button only dismisses.
     */
    private static CloseListener closeListener;

    private final String code;
    private int dialogType = TYPE_GIFT_CODE;
    private TextView tvTitle;
    private TextView tvCode;
    private Button btnUse;

    public CopyBoardDialog(@NonNull Context context, String code) {
        super(context);
        this.code = code;
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                String name = dialogType == TYPE_GIFT_CODE ? "礼包码" : "兑换码";
                tvTitle.setText(name + "已复制到剪贴板");
                tvCode.setText(CopyBoardDialog.this.code);
                btnUse.requestFocus();
            }
        });
    }

    /**
     * The last registered listener is the one closed; the gift dialog and the user centre register
     * themselves when they are built.
     */
    public static void setOnCloseListener(CloseListener listener) {
        closeListener = listener;
    }

    public void setDialogType(int dialogType) {
        this.dialogType = dialogType;
    }

    @Override
    public int getLayout() {
        // Portrait gets its own layout; any other orientation uses the landscape one.
        if (DeviceState.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
            return R.layout.layout_copy_board_protrait;
        }
        return R.layout.layout_copy_board;
    }

    @Override
    public void initView(View view) {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvCode = (TextView) view.findViewById(R.id.tv_code);
        btnUse = (Button) view.findViewById(R.id.btn_use);
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        btnUse.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means this dialog closes even when no listener is set.
        dismiss();
        if (v.getId() == R.id.btn_use && closeListener != null) {
            closeListener.close();
        }
    }
}
