/*
 * The view receives the outcome of register and bind: the user name and password on a successful
 * registration, or an AccountBindBean on a successful bind. startPolling takes a uuid and
 * stopPolling ends the polling; polled input arrives through onInputContentSuccess or
 * onInputContentError.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;

/**
 * Account registration and visitor account binding, with the cross-screen input polling used to
 * type on the phone.
 */
public interface RegisterContract {

    interface View {
        void registerSuccess(String userName, String pwd);

        void registerFailed(String msg);

        void bindSuccess(AccountBindBean bean);

        void bindFailed(String msg);

        void onInputContentSuccess(String content);

        void onInputContentError(String message);
    }

    interface Presenter {
        void register(String account, String pwd, String pwdAgain, String invitationCode);

        void bind(String account, String pwd, String pwdAgain, String invitationCode);

        void startPolling(String uuid);

        void stopPolling();
    }
}
