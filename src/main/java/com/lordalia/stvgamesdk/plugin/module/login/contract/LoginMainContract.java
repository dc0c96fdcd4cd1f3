/*
 * Declares the presenter actions behind the login choice screen. There is one start method per
 * login way, a method that binds a LoginBtnItem to its LoginItemView, and mEvent, which takes a
 * LoginTvDialog.LoginType. View declares nothing.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.widgets.loginmoudle.LoginItemView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

/**
 * The login choice dialogs (LoginTvDialog, LoginTouchPortraitDialog) and LoginMainPresenter, which
 * starts the login way the user picks.
 */
public interface LoginMainContract {

    interface View {
    }

    interface Presenter {
        void setLoginBtn(LoginItemView itemView, LoginBtnItem item);

        void loginByWeChat();

        void loginByAccount();

        void loginByPhone();

        void loginBySync();

        void loginByChannel();

        void loginByQQ();

        void loginByVisitor();

        void mEvent(LoginTvDialog.LoginType loginType);
    }
}
