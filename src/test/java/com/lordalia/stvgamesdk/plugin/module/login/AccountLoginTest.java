package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    @Test
    public void accountLoginWithRightPasswordLogsIn() {
        ShadowLog.stream = System.out;
        LoginHost host = LoginHost.start();
        LoginTouchPortraitDialog choice = LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        LoginHost.click(choice, R.id.login_account);
        LoginByAccountPortraitDialog dialog = LoginHost.waitForDialog(LoginByAccountPortraitDialog.class);
        LoginHost.type(dialog, R.id.et_y_account_number, "test001");
        LoginHost.type(dialog, R.id.et_y_account_password, "test123");
        LoginHost.click(dialog, R.id.btu_login_y_account);
        LoginHost.Completed login = host.waitForLogin();
        assertTrue(Launcher.getInstance().isLogin());
        assertEquals(InitInfo.getUserTk(host.activity), login.token);
    }
}
