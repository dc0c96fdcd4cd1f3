/*
 * Acts on the buttons of the login choice dialog. Each loginBy method records the pick with the
 * analytics helpers, then either opens the dialog for that login way or hands off to another
 * login. The dialogs it opens get completeListener, which dismisses the choice dialog the
 * presenter was built with once their login finishes. The channel path instead dismisses it at
 * once, and the visitor path only on success. The last way used is kept by PreferenceUitl under
 * one key through two static methods that go through Launcher.activity, so they can be called
 * without a presenter.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.Context;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginStatus;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BaseMvpDialog;
import com.lordalia.stvgamesdk.plugin.framework.framework.mvp.BasePresenter;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.contract.LoginMainContract;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLogin;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.journeyapps.barcodescanner.ScannerDialog;

/**
 * Starts the login way picked in the login choice dialog, and keeps the last way that logged in
 * (0 account, 1 WeChat, 2 phone, 3 channel, 5 QQ; -1 none yet) so the dialogs can mark it.
 */
public class LoginMainPresenter extends BasePresenter<LoginMainContract.View> implements LoginMainContract.Presenter {
    private static final String TAG = "LoginMainPresenter";
    /**
     * Preference key of the stored login way; saveLoginTypeCache overwrites it, so only the last
     * way is kept.
     */
    private static final String LOGIN_TYPE_CACHE = "login_type_cache";

    private final BaseMvpDialog dialog;
    /**
     * Context of the dialog, taken once at construction; every event and child dialog uses it.
     */
    private final Context mContext;

    public LoginMainPresenter(BaseMvpDialog dialog) {
        super(dialog);
        this.dialog = dialog;
        mContext = dialog.getContext();
    }

    /**
     * Static and keyed on Launcher.activity rather than the dialog's context, so it can be called
     * with no presenter at hand.
     */
    public static void saveLoginTypeCache(int loginType) {
        LOG.i(TAG, "saveLoginTypeCache:" + loginType);
        PreferenceUitl.getInstance(Launcher.activity).saveInt(LOGIN_TYPE_CACHE, loginType);
    }

    public static int getLoginTypeCache() {
        return PreferenceUitl.getInstance(Launcher.activity).getInt(LOGIN_TYPE_CACHE, -1);
    }

    /**
     * Shows the button with the label and icon of its login way.
     */
    @Override
    public void setLoginBtn(LoginItemView itemView, LoginBtnItem item) {
        itemView.setVisibility(View.VISIBLE);
        itemView.setTitle(item.getBtnText());
        itemView.setIcon(item.getBtnSelector());
    }

    /**
     * The login dialog closes once a login way it opened has logged in.
     */
    private final LoginTvDialog.LoginCompleteListener completeListener = new LoginTvDialog.LoginCompleteListener() {
        @Override
        public void onComplete() {
            // Closes the choice dialog given to the constructor, not the dialog that reported
            // completion.
            dialog.dismiss();
        }
    };

    /**
     * With WeChat on the device the app is asked to log in (its answer reaches the dialog by
     * broadcast); otherwise, or in the app QR mode, the QR login dialog opens.
     */
    @Override
    public void loginByWeChat() {
        // The button-click event goes first, then mEvent records the login type. Every way below
        // follows this order except sync and QQ, which skip the click event.
        UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
        mEvent(LoginTvDialog.LoginType.WeiXin);
        // QR mode wins even when WeChat is installed. The app path gets no completeListener, so
        // nothing here dismisses the choice dialog on that path.
        if (!LoginByWeChatDialog.isWxAppQr() && WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
            WxLoginHelper.getInstance().regToWeichat(mContext, DatConfigManager.getInstance().getWxAppId(), false);
        } else {
            new LoginByWeChatDialog(mContext, completeListener).show();
        }
    }

    @Override
    public void loginByAccount() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_account_btn_clicked");
        mEvent(LoginTvDialog.LoginType.Guest);
        new LoginByAccountPortraitDialog(mContext, completeListener).show();
    }

    @Override
    public void loginByPhone() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_sms_btn_clicked");
        mEvent(LoginTvDialog.LoginType.SMS);
        new LoginByPhonePortraitDialog(mContext, completeListener).show();
    }

    /**
     * Scans the QR code another device shows to take over its account.
     */
    @Override
    public void loginBySync() {
        // Only the login-type event is sent. The scanner gets no completeListener, so the choice
        // dialog stays open under it.
        mEvent(LoginTvDialog.LoginType.Synch);
        new ScannerDialog(mContext).show();
    }

    /**
     * The channel's own login and the XYSDK login take over, so the dialog closes.
     */
    @Override
    public void loginByChannel() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_third_btn_clicked");
        mEvent(LoginTvDialog.LoginType.Other);
        // The channel login starts before the XYSDK login, and dismiss follows both calls directly
        // with no completion callback.
        Launcher.getInstance().thirdLogin();
        XYSDK.getInstance().login();
        dialog.dismiss();
    }

    @Override
    public void loginByQQ() {
        // Recorded as Other, the same type as the channel way, so the login-type event does not
        // tell QQ from channel.
        mEvent(LoginTvDialog.LoginType.Other);
        new QQLogin(mContext, completeListener).login();
    }

    @Override
    public void loginByVisitor() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_guest_btn_clicked");
        // Recorded as Guest, the same type as the account way.
        mEvent(LoginTvDialog.LoginType.Guest);
        new FastLoginDialog(mContext, new LoginStatus() {
            @Override
            public void onComplete(boolean success) {
                // A failed fast login leaves the choice dialog open so another way can be picked.
                if (success) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    @Override
    public void mEvent(LoginTvDialog.LoginType loginType) {
        // Forwards the type to UMEvent.umevent with the dialog's context; the presenter keeps no
        // state of its own for it.
        UMEvent.umevent(mContext, loginType);
    }

}
