/*
 * Binds a phone to an account that has none, through the account page of the user centre and the
 * rebind dialog. It types a number, asks for a code and waits until the backend has recorded the
 * code sent to that number. It first submits a different six-digit code, which must be refused
 * with the dialog left open. It then submits the right code, which must close the dialog and make
 * the account page show the number masked.
 */
package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest extends LoginHost.BackendTest {

    /**
     * The masked form expected at the end keeps the first three and last four digits: 13900000002
     * shows as 139****0002.
     */
    private static final String PHONE = "13900000002";

    /**
     * test002 has no phone. The account page of the user centre binds one with the SMS code the
     * backend sends to it.
     */
    @Test
    public void accountPageBindsAPhoneWithItsSmsCodeAndRefusesAWrongCode() {
        LoginHost host = LoginHost.signIn("test002", "test123");
        UserCenterDialog centre = host.openUserCentre();
        LoginHost.tap(centre.findViewById(R.id.rl_userinfo));
        final View container = centre.findViewById(R.id.container);
        assertTrue("the account page shows the phone unbound", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View bind = container.findViewById(R.id.rl_bind_phone);
                return LoginHost.shown(bind) && !LoginHost.textViews(bind, "未绑定").isEmpty();
            }
        }));
        assertTrue(container.findViewById(R.id.rl_bind_phone).performClick());
        UserReBindDialog bind = LoginHost.waitForDialog(UserReBindDialog.class);

        LoginHost.type(bind, R.id.et_phnumber, PHONE);
        LoginHost.click(bind, R.id.bt_getCode);
        assertTrue("the backend sends a code", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The backend records a code only after the request reaches it, so the test polls
                // for it rather than reading it at once.
                return BackendStandIn.lastSmsCode(PHONE) != null;
            }
        }));
        String code = BackendStandIn.lastSmsCode(PHONE);

        // The wrong code always differs from the real one: if the backend sent 111111 the test
        // submits 222222, otherwise it submits 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        LoginHost.type(bind, R.id.et_code, wrong);
        LoginHost.click(bind, R.id.bt_bind);
        assertTrue(LoginHost.toastShown("验证码错误"));
        assertTrue("a wrong code leaves the dialog open", bind.isShowing());

        // The dialog stayed open after the refusal, so the right code goes into the same field of
        // the same dialog.
        LoginHost.type(bind, R.id.et_code, code);
        LoginHost.click(bind, R.id.bt_bind);
        assertTrue(LoginHost.toastShown("绑定成功"));
        assertFalse(bind.isShowing());
        assertTrue("the account page shows the bound phone", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !LoginHost.textViews(container.findViewById(R.id.rl_bind_phone), "139****0002").isEmpty();
            }
        }));
    }
}
