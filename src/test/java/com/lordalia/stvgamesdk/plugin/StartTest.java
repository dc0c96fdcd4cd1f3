/*
 * Launches MainPortraitActivity and waits up to 15000 ms for a LoginTouchPortraitDialog to show,
 * then checks a Launcher exists but is not logged in.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;

import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends LoginHost.BackendTest {

    @Test
    public void launchRunsTheInitChainToTheLoginDialog() {
        Robolectric.buildActivity(MainPortraitActivity.class).setup();
        assertTrue("the login dialog shows once config, upgrade check and auto-login have answered",
                TestWait.until(new TestWait.Condition() {
                    @Override
                    public boolean holds() {
                        // (the game's guide, the handbook, comes up over it)
                        return LoginHost.showing(LoginTouchPortraitDialog.class) != null;
                    }
                }, 15000));
        // A Launcher that is still logged out shows the chain ended at the login prompt instead of
        // signing in automatically.
        assertTrue(Launcher.getInstance() != null && !Launcher.getInstance().isLogin());
    }
}
