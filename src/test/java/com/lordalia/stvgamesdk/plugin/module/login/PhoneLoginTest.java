/*
 * Tests phone login from the login choice dialog. It opens the phone dialog, ticks the agreement,
 * requests a code for PHONE and polls until the backend has recorded one. A wrong code must leave
 * the dialog open, the game untold and the login flag off. The recorded code must then log in the
 * account bound to that phone and hand the game a token equal to the one saved through InitInfo.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByPhonePortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Phone number login with the SMS code the backend sends, from the login choice dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest extends LoginHost.BackendTest {
    /**
     * Bound phone of the seeded account xy100001. PasswordRetrievalTest uses the same number.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void smsCodeLogsInAndWrongCodeIsRefused() {
        LoginHost host = LoginHost.start();
        LoginHost.click(LoginHost.waitForDialog(LoginTouchPortraitDialog.class), R.id.login_phone);
        LoginByPhonePortraitDialog dialog = LoginHost.waitForDialog(LoginByPhonePortraitDialog.class);
        ((CheckBox) dialog.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        LoginHost.type(dialog, R.id.et_phone_number, PHONE);
        LoginHost.click(dialog, R.id.tv_login_get_verify_code);
        assertTrue("the backend sends a code", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return BackendStandIn.lastSmsCode(PHONE) != null;
            }
        }));
        // Read once, after the wait, so it holds the code this request produced, ready for the
        // second attempt.
        String code = BackendStandIn.lastSmsCode(PHONE);

        // A fixed wrong code is typed first. The checks that follow prove a refused code has no
        // side effects.
        LoginHost.type(dialog, R.id.et_verify_code, "000000");
        LoginHost.click(dialog, R.id.btu_login_phone);
        assertTrue("a wrong code is refused and shown", LoginHost.toastShown("验证码错误"));
        assertTrue(dialog.isShowing());
        assertTrue(host.logins.isEmpty());
        assertFalse(Launcher.getInstance().isLogin());

        LoginHost.type(dialog, R.id.et_verify_code, code);
        LoginHost.click(dialog, R.id.btu_login_phone);
        LoginHost.Completed login = host.waitForLogin();
        // Result 2 marks phone login, as opposed to 0 for account login.
        assertEquals("phone login", 2, login.result);
        assertEquals("the account bound to the phone", "xy100001", login.userName);
        assertEquals(login.token, InitInfo.getUserTk(host.activity));
        assertTrue(Launcher.getInstance().isLogin());
        assertFalse(dialog.isShowing());
    }
}
