package com.lordalia.stvgamesdk.plugin.module.minemoudle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.CenterHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserReBindDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    private static final String PHONE = "13900000002";

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    /**
     * test002 has no phone. The account page of the user centre binds one with the SMS code the
     * backend sends to it.
     */
    @Test
    public void accountPageBindsAPhoneWithItsSmsCodeAndRefusesAWrongCode() {
        CenterHost host = CenterHost.signIn("test002", "test123");
        UserCenterDialog centre = host.openUserCentre();
        CenterHost.tap(centre.findViewById(R.id.rl_userinfo));
        final View container = centre.findViewById(R.id.container);
        assertTrue("the account page shows the phone unbound", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View bind = container.findViewById(R.id.rl_bind_phone);
                return CenterHost.shown(bind) && !CenterHost.textViews(bind, "未绑定").isEmpty();
            }
        }));
        assertTrue(container.findViewById(R.id.rl_bind_phone).performClick());
        UserReBindDialog bind = CenterHost.waitForDialog(UserReBindDialog.class);

        CenterHost.type(bind, R.id.et_phnumber, PHONE);
        CenterHost.click(bind, R.id.bt_getCode);
        assertTrue("the backend sends a code", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return BackendStandIn.lastSmsCode(PHONE) != null;
            }
        }));
        String code = BackendStandIn.lastSmsCode(PHONE);

        String wrong = code.equals("111111") ? "222222" : "111111";
        CenterHost.type(bind, R.id.et_code, wrong);
        CenterHost.click(bind, R.id.bt_bind);
        assertTrue(CenterHost.toastShown("验证码错误"));
        assertTrue("a wrong code leaves the dialog open", bind.isShowing());

        CenterHost.type(bind, R.id.et_code, code);
        CenterHost.click(bind, R.id.bt_bind);
        assertTrue(CenterHost.toastShown("绑定成功"));
        assertFalse(bind.isShowing());
        assertTrue("the account page shows the bound phone", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !CenterHost.textViews(container.findViewById(R.id.rl_bind_phone), "139****0002").isEmpty();
            }
        }));
    }
}
