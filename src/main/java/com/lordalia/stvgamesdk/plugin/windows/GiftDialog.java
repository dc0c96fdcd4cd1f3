/*
 * The constructor only stores the callback. setGiftBag picks the text, and the receive button
 * closes this notice, calls the callback, and then opens GiftCenterDialog on the same context.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;

/**
 * The login gift notice: when the account has a gift to receive, "receive" tells the
 * GiftDialogCallback and opens the gift centre where it is collected.
 */
public class GiftDialog extends BaseDialog {
    /**
     * May be null; the receive click checks it.
     */
    private final GiftDialogCallback callback;
    private TextView tvContent;

    public GiftDialog(Activity activity, GiftDialogCallback callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    public int getLayout() {
        return R.layout.layout_gift_bg_dialog;
    }

    @Override
    public void initView(View view) {
        tvContent = (TextView) view.findViewById(R.id.tv_content);
        Button btnReceive = (Button) view.findViewById(R.id.btn_ok);
        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callback != null) {
                    callback.ok();
                }
                // Opened after this notice has been dismissed, so the gift centre replaces it and
                // does not stack on it.
                new GiftCenterDialog(mContext).show();
            }
        });
        btnReceive.requestFocus();
    }

    /**
     * Only status 1 counts as a gift that can still be received. A null bag or any other status
     * shows the already-received text.
     */
    public void setGiftBag(GiftBag giftBag) {
        boolean available = giftBag != null && giftBag.getStatus() == 1;
        tvContent.setText(available ? "您有一份登录礼包可以领取" : "登录礼包已领取");
    }

    public interface GiftDialogCallback {
        void ok();
    }
}
