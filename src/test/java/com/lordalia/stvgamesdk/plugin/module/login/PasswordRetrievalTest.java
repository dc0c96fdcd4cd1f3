/*
 * Walks the password retrieval chain from the account login dialog. It goes through the
 * forgot-password link, then step 1 with the account name, then step 2 offering the bound phone,
 * then the phone dialog, where a code is requested, checked and used to set a new password. The
 * account login dialog stays open underneath the whole time. The same dialog then proves the
 * change by logging in with the old password and the new one.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Password retrieval before login: the account's bound phone gets a code, the code lets a new
 * password be set, and the account logs in with it (its own backend: the password changes).
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordRetrievalTest extends LoginHost.BackendTest {

    /**
     * Types name then password and only then clicks, so each click submits the pair just typed.
     * This is the same helper as in AccountLoginTest.
     */
    private static void login(LoginByAccountPortraitDialog dialog, String name, String password) {
        LoginHost.type(dialog, R.id.et_y_account_number, name);
        LoginHost.type(dialog, R.id.et_y_account_password, password);
        LoginHost.click(dialog, R.id.btu_login_y_account);
    }

    @Test
    public void passwordRetrievedByPhoneCodeReplacesTheOldOne() {
        LoginHost host = LoginHost.start();
        LoginHost.click(LoginHost.waitForDialog(LoginTouchPortraitDialog.class), R.id.login_account);
        LoginByAccountPortraitDialog login = LoginHost.waitForDialog(LoginByAccountPortraitDialog.class);
        LoginHost.click(login, R.id.tv_y_account_forget_password);
        RetrievePassWordStep1Dialog step1 = LoginHost.waitForDialog(RetrievePassWordStep1Dialog.class);
        LoginHost.type(step1, R.id.et_account, "test001");
        LoginHost.click(step1, R.id.btn_next);
        RetrievePasswordStep2Dialog step2 = LoginHost.waitForDialog(RetrievePasswordStep2Dialog.class);
        // Step 2 offers the phone option for test001 because that account has a bound phone,
        // 13800000001, the number the code checks below read.
        assertEquals("the bound phone is offered", View.VISIBLE,
                step2.findViewById(R.id.rl_retrieve_password_by_number_parent_layout).getVisibility());
        LoginHost.click(step2, R.id.rl_retrieve_password_by_number_parent_layout);
        final RetrievePasswordByPhoneDialog byPhone = LoginHost.waitForDialog(RetrievePasswordByPhoneDialog.class);

        LoginHost.click(byPhone, R.id.tv_retrieve_password_get_verify_code);
        // The code arrives asynchronously, so LoginHost.until polls until the backend has recorded
        // a code for that phone. until returns whether the condition came true.
        assertTrue("the backend sends a code to the bound phone", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return BackendStandIn.lastSmsCode("13800000001") != null;
            }
        }));
        // A fixed wrong code is refused with a toast. The new-password section stays GONE, so the
        // reset fields cannot be reached with it.
        LoginHost.type(byPhone, R.id.et_verify_code, "000000");
        LoginHost.click(byPhone, R.id.btu_ok);
        assertTrue("a wrong code is refused", LoginHost.toastShown("验证码错误"));
        assertEquals(View.GONE, byPhone.findViewById(R.id.rl_reset_password_layout).getVisibility());

        // The code the backend recorded is read back and typed in. The reset fields appear later,
        // so the test waits for them to become VISIBLE.
        LoginHost.type(byPhone, R.id.et_verify_code, BackendStandIn.lastSmsCode("13800000001"));
        LoginHost.click(byPhone, R.id.btu_ok);
        assertTrue("the right code opens the new password fields", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return byPhone.findViewById(R.id.rl_reset_password_layout).getVisibility() == View.VISIBLE;
            }
        }));
        LoginHost.type(byPhone, R.id.et_new_password, "newpass88");
        LoginHost.type(byPhone, R.id.et_new_password_again, "newpass88");
        // The same btu_ok button now submits the matching new passwords, because the reset section
        // is showing.
        LoginHost.click(byPhone, R.id.btu_ok);
        assertTrue(LoginHost.toastShown("密码设置成功"));
        // Both the phone dialog and step 2 must close, leaving the account login dialog from
        // earlier on top.
        assertTrue("the retrieval steps close", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !byPhone.isShowing() && LoginHost.showing(RetrievePasswordStep2Dialog.class) == null;
            }
        }));

        // The original test123 is now refused, and newpass88 logs in to the same account,
        // xy100001.
        login(login, "test001", "test123");
        assertTrue("the old password no longer works", LoginHost.toastShown("账号或密码错误"));
        login(login, "test001", "newpass88");
        assertEquals("xy100001", host.waitForLogin().userName);
    }
}
