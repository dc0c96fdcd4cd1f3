/*
 * A visitor-account prompt that offers two actions, each reported to the BindGuestToastInterface
 * before the dialog closes. Since every path out goes through dismiss, onDismissListener fires
 * after the WeChat or visitor choice, and also on its own when the dialog is cancelled with Back.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

/**
 * After a scan found a visitor account on the TV: offers to bind it through WeChat or to go on as
 * that visitor. The choice and the closing of the window go to the BindGuestToastInterface.
 */
public class BindGuestToastWindow extends BaseDialog {
    private final AsyncAccount account;
    private final BindGuestToastInterface listener;

    public BindGuestToastWindow(Context context, AsyncAccount account, final BindGuestToastInterface listener) {
        super(context);
        // Assigned only after super returns; the click handlers from initView read these fields at
        // click time, by which point they are set.
        this.account = account;
        this.listener = listener;
        // Filled here rather than in initView because the account is not yet assigned while the
        // base constructor runs.
        TextView tvAccount = (TextView) findViewById(R.id.tv_account);
        tvAccount.setText(account == null ? "" : "游客账号：" + account.getUname());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDismissListener();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bind_guest_toast;
    }

    @Override
    public void initView(View view) {
        Button btnWechat = (Button) view.findViewById(R.id.btn_wechat);
        Button btnGuest = (Button) view.findViewById(R.id.btn_guest);
        btnWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWeichatClickListener();
                }
                dismiss();
            }
        });
        btnGuest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // needSwitch is decided at click time against the user name stored on the
                    // device.
                    listener.onGuestLoginComplete(needSwitch());
                }
                dismiss();
            }
        });
        // Focus starts on the WeChat button, so a remote's OK with no navigation binds.
        btnWechat.requestFocus();
    }

    /**
     * The visitor account differs from the one logged in on this device.
     */
    private boolean needSwitch() {
        // A missing account or empty name never asks for a switch. Otherwise a visitor name "g1"
        // against a logged-in "g2" returns true, and equal names return false.
        if (account == null || TextUtils.isEmpty(account.getUname())) {
            return false;
        }
        return !account.getUname().equals(InitInfo.getUserName(mContext));
    }

    public interface BindGuestToastInterface {
        void onWeichatClickListener();

        void onGuestLoginComplete(boolean needSwitch);

        void onDismissListener();
    }
}
