package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends LoginHost.BackendTest {

    @Test
    public void launchRunsTheInitChainToTheLoginDialog() {
        Robolectric.buildActivity(MainPortraitActivity.class).setup();
        assertTrue("the login dialog shows once config, upgrade check and auto-login have answered",
                TestWait.until(new TestWait.Condition() {
                    @Override
                    public boolean holds() {
                        Dialog dialog = ShadowDialog.getLatestDialog();
                        return dialog instanceof LoginTouchPortraitDialog && dialog.isShowing();
                    }
                }, 15000));
        assertTrue(Launcher.getInstance() != null && !Launcher.getInstance().isLogin());
    }
}
