/*
 * Defines the calls between an account-login dialog and its presenter. The presenter validates
 * input, logs in and fills fields through View; the view asks the presenter to load saved accounts
 * and to build and show the saved-account drop-down.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

/**
 * Account (user name and password) login dialogs and LoginAccountPresenter.
 */
public interface LoginAccountContract {

    interface View {
        void loginSuccess();

        void loginFailed(String msg);

        void setAccount(String account);

        void setPassword(String password);

        void goneChangeAccountView();

        void showChangeAccountView();

        /**
         * True when both the account and the password field are empty.
         */
        boolean loginInfoNull();

        /**
         * The presenter reads this to tell whether a deleted saved account is the one currently in
         * the field.
         */
        String getUsername();
    }

    interface Presenter {
        /**
         * Fills the fields with the account that logged in last.
         */
        void initData();

        /**
         * width is the drop-down's width in pixels; the presenter passes the anchor view's width.
         */
        void initPopWindow(int width);

        void showPopWindow(android.view.View anchor);

        void login(String account, String password);
    }
}
