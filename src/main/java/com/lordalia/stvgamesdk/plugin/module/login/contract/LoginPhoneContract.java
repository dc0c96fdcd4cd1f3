/*
 * The presenter asks for an SMS code and logs in with a phone and a code. The view is told when
 * the code was sent, and whether login succeeded or failed with a message.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

/**
 * Phone number and SMS code login dialogs and LoginPhonePresenter.
 */
public interface LoginPhoneContract {

    interface View {
        void loginSuccess();

        void loginFailed(String errMsg);

        void getVerifySuccess();
    }

    interface Presenter {
        void initData();

        void login(String phone, String code);

        void getVerifyCode(String phoneNum);
    }
}
