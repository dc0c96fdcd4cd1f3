package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.CenterHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatMenuAndMarqueeTest {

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
     * The backend's marquee list holds a text for after login (availableFlag 2). Its task waits in
     * the float menu's queue behind the launch marquee, which holds the queue up to 10 s.
     */
    @Test
    public void afterLoginTheFloatButtonAndTheLoginMarqueeShowAndTheButtonOpensTheUserCentre() {
        final CenterHost host = CenterHost.signIn("test001", "test123");
        final View button = CenterHost.findOnScreen(R.id.btn_menu);
        assertTrue("the float button is on screen", CenterHost.shown(button));

        assertTrue("the login marquee shows over the game", CenterHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !CenterHost.textViews(host.activity.getWindow().getDecorView(), "登录成功，祝您游戏愉快").isEmpty()
                        && CenterHost.shown(CenterHost.textViews(host.activity.getWindow().getDecorView(), "登录成功，祝您游戏愉快").get(0));
            }
        }, 30000));

        // a tap on the button opens the user centre
        assertTrue(button.performClick());
        CenterHost.waitForDialog(UserCenterDialog.class);
    }
}
