/*
 * Confirmation prompt that reuses the shared alert layout and sets only its message. Confirm calls
 * the listener and then closes, cancel only closes. The listener is read at click time, so setting
 * it any time before the press works.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;

/**
 * Asks whether the remembered phone account should be removed from the quick login list. Confirm
 * tells the DeleteOnClickListener and closes; cancel only closes.
 */
public class DeletePhoneHintDialog extends BaseDialog {
    private DeleteOnClickListener deleteOnClickListener;

    public DeletePhoneHintDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        return R.layout.alert_dialog_view;
    }

    @Override
    public void initView(View view) {
        TextView tvMsg = (TextView) view.findViewById(R.id.tv_msg);
        tvMsg.setText("确认删除此手机号吗");
        Button btnOk = (Button) view.findViewById(R.id.btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteOnClickListener != null) {
                    // Called before dismiss, so the deletion runs while this prompt is still up.
                    deleteOnClickListener.onCliclk();
                }
                dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Focus starts on cancel, so an immediate OK press on the remote only closes and deletes
        // nothing.
        btnCancel.requestFocus();
    }

    public void setDeleteOnClickListener(DeleteOnClickListener deleteOnClickListener) {
        this.deleteOnClickListener = deleteOnClickListener;
    }

    public interface DeleteOnClickListener {
        void onCliclk();
    }
}
