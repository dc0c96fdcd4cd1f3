/*
 * Pairs the email dialogs with EmailBindPresenter. The view receives success callbacks and the
 * suffix list; the presenter takes the email, code and type for each request.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle.email;

/**
 * Email dialogs and EmailBindPresenter: codes sent to an email, binding, changing and unbinding
 * the user's email.
 */
public interface EmailBindContract {

    interface View {
        /**
         * EmailBindDialog answers by starting the resend countdown and moving focus to the code
         * field.
         */
        void getEmailVerificationSuccess();

        void checkEmailVerificationSuccess();

        /**
         * @param emailSuffixes the domains offered after "@", from the config
         */
        void showEmailSuffixList(String[] emailSuffixes);

        /**
         * The email operation is done.
         */
        void finish();
    }

    interface Presenter {
        /**
         * @param type what the code is for: "bind", "change", "changePwd"
         */
        void getEmailVerificationCode(String email, String type);

        void getEmailSuffixList();

        /**
         * type is a string; EmailBindDialog passes "bind" or "change" here.
         */
        void emailBind(String email, String emailCode, String type);

        void emailChangeBind(String oldEmail, String oldEmailCode, String newEmail, String newEmailCode);

        void emailUnbind(String email, String emailCode);

        void emailCodeVerify(String email, String emailCode, String bizType);
    }
}
