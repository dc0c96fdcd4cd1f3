/*
 * Offers two account-binding choices in a transparent dialog over a dark rounded panel. Each
 * choice stores its type in Launcher.boundType (1 or 2), asks Launcher to log the user out from
 * the server, then closes the dialog. While visible, the dialog is registered with
 * UserLogoutObservable; a logout notification through userLogout closes it. Registration happens
 * on show and removal on dismiss.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.utils.SelectorUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogout;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.widgets.PercentLinearLayout;
import com.lordalia.stvgamesdk.plugin.widgets.PercentRelativeLayout;

public class BoundAccountDialog extends BaseDialog implements UserLogout {

    private PercentRelativeLayout btn_weichat_login;
    private PercentRelativeLayout btn_phone_login;
    private PercentLinearLayout ll_bound_bg;

    public BoundAccountDialog(@NonNull Context context) {
        super(context);
        // Registering on show and unregistering on dismiss keeps the observable holding this
        // dialog only while it is on screen; each show and dismiss pair must run together or
        // notifications reach a closed dialog.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                UserLogoutObservable.getInstance().registerObserver(BoundAccountDialog.this);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                UserLogoutObservable.getInstance().unregisterObserver(BoundAccountDialog.this);
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.layout_bound_account;
    }

    @Override
    public void initView(View view) {
        btn_weichat_login = (PercentRelativeLayout) view.findViewById(R.id.btn_bound_weichat_login);
        btn_phone_login= (PercentRelativeLayout) view.findViewById(R.id.btn_bound_phone_login);
        ll_bound_bg= (PercentLinearLayout) view.findViewById(R.id.ll_bound_bg);
        // One percent of baseRealScreenSize[0], truncated by the cast: 1920 gives 19.2, stored as
        // 19. It is passed as the first argument of SelectorUtil.getDrawable.
        int ratio = (int) (baseRealScreenSize[0] * 0.01f);

        ll_bound_bg.setBackgroundDrawable(SelectorUtil.getDrawable(ratio,Color.parseColor("#e6000000"),0,0));
        btn_weichat_login.setBackgroundDrawable(SelectorUtil.getToastSelector(mContext));
        btn_phone_login.setBackgroundDrawable(SelectorUtil.getToastSelector(mContext));

        btn_weichat_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // boundType is assigned before the logout call, so the choice is already stored
                // when that call runs.
                Launcher.boundType=1;
                Launcher.userLogoutFromServer();
                dismiss();
            }
        });
        btn_phone_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Launcher.boundType=2;
                Launcher.userLogoutFromServer();
                dismiss();
            }
        });

    }

    @Override
    public int getBackGroundColor() {
        // Alpha 00 makes the window background fully clear; the visible dark area is the panel's
        // #e6000000 drawable.
        return Color.parseColor("#00000000");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press dismisses on key down and is still passed to super, unlike
        // BindPhoneTipsDialog, which consumes it.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == event.KEYCODE_BACK) {
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void userLogout() {
        // Dismissing here also triggers the dismiss listener, which unregisters this observer.
        dismiss();
    }

}
