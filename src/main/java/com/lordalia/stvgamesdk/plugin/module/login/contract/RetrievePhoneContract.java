/*
 * The presenter sends a code and checks it. The view gets checkSmsSuccess with the code that
 * passed, or onError with a message.
 */
package com.lordalia.stvgamesdk.plugin.module.login.contract;

/**
 * Password recovery by phone: sending and checking the SMS code.
 */
public interface RetrievePhoneContract {

    interface View {
        void getVerifySuccess();

        void checkSmsSuccess(String smsCode);

        void onError(String errMsg);
    }

    interface Presenter {
        void getVerifyCode(String phoneNumber, String phone);

        void checkSmsCode(String phone, String account, String smsCode);
    }
}
