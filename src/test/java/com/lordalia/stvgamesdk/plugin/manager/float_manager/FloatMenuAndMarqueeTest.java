/*
 * After sign-in, checks three things on screen: the float menu button is shown, the after-login
 * marquee text appears over the game's decor view, and clicking the button brings up
 * UserCenterDialog. The marquee wait is long (30 s) because the marquee's task is queued behind
 * the launch marquee, as the test's comment explains.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuAndMarqueeTest extends LoginHost.BackendTest {

    /**
     * The backend's marquee list holds a text for after login (availableFlag 2). Its task waits in
     * the float menu's queue behind the launch marquee, which holds the queue up to 10 s.
     */
    @Test
    public void afterLoginTheFloatButtonAndTheLoginMarqueeShowAndTheButtonOpensTheUserCentre() {
        final LoginHost host = LoginHost.signIn("test001", "test123");
        final View button = LoginHost.findOnScreen(R.id.btn_menu);
        assertTrue("the float button is on screen", LoginHost.shown(button));

        assertTrue("the login marquee shows over the game", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The text is searched for twice on each poll: first to see whether any match
                // exists, then to check that the first match is actually shown, not just present
                // in the hierarchy.
                return !LoginHost.textViews(host.activity.getWindow().getDecorView(), "登录成功，祝您游戏愉快").isEmpty()
                        && LoginHost.shown(LoginHost.textViews(host.activity.getWindow().getDecorView(), "登录成功，祝您游戏愉快").get(0));
            }
        }, 30000));

        // a tap on the button opens the user centre
        assertTrue(button.performClick());
        // The click alone returns immediately. The user centre opening is confirmed by waiting for
        // the dialog.
        LoginHost.waitForDialog(UserCenterDialog.class);
    }
}
