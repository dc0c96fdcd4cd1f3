/*
 * Drives the host's logout and exit menu rows through a logged-in session and checks what the game
 * callbacks, the Launcher and the backend report afterwards. Each test starts a LoginHost, logs in
 * by account, waits for the login, clicks a menu row and answers the MyAlertDialog that confirmBox
 * finds. Results are read from counters on the host (logoutSuccesses, logoutFailures, exits)
 * polled with LoginHost.until, because the callbacks may land after the click returns.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logout and exit as the host's menu calls them (Launcher.showExit(1) and showExit(0)).
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutExitTest extends LoginHost.BackendTest {

    /**
     * Waits for a MyAlertDialog to show and asserts its tv_msg text, so a wrong or missing prompt
     * fails here before any button is pressed.
     */
    private static MyAlertDialog confirmBox(String message) {
        MyAlertDialog box = LoginHost.waitForDialog(MyAlertDialog.class);
        assertEquals(message, ((TextView) box.findViewById(R.id.tv_msg)).getText().toString());
        return box;
    }

    @Test
    public void logoutEndsTheSessionAndTheLoginShowsAgain() {
        LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        String token = host.waitForLogin().token;

        host.clickMenu("测试注销");
        LoginHost.click(confirmBox("您确认要注销登录吗？"), R.id.btn_ok);
        assertTrue("the game hears of the logout", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logoutSuccesses == 1;
            }
        }));
        assertFalse(Launcher.getInstance().isLogin());
        assertEquals("", InitInfo.getUserTk(host.activity));
        // The token captured before logout is posted to autologin; code 401 shows the session was
        // ended on the backend, not only cleared locally.
        assertEquals("the backend no longer takes the token", 401,
                LoginHost.backendPost("game-center/login/autologin", "userTk=" + token).get("code").getAsInt());
        // the game asks for a login again, as MainPortraitActivity does on logoutSuccess
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
    }

    @Test
    public void logoutTheBackendRefusesIsReportedAndTheSessionStays() {
        LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        String token = host.waitForLogin().token;
        // Ends the session on the backend first, so the SDK's own logout request is refused and
        // only the failure callback should fire.
        LoginHost.backendPost("game-center/login/userExitLogin", "userTk=" + token);

        host.clickMenu("测试注销");
        LoginHost.click(confirmBox("您确认要注销登录吗？"), R.id.btn_ok);
        assertTrue("the game hears the logout failed", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logoutFailures == 1;
            }
        }));
        assertEquals(0, host.logoutSuccesses);
        // A refused logout must leave the local login flag set.
        assertTrue(Launcher.getInstance().isLogin());
    }

    @Test
    public void exitAsksFirstAndCancelKeepsTheGameRunning() {
        LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        host.waitForLogin();

        host.clickMenu("测试退出");
        MyAlertDialog box = confirmBox("您确认要退出游戏吗？");
        // Cancel must close the box without counting an exit, finishing the activity or dropping
        // the login.
        LoginHost.click(box, R.id.btn_cancel);
        assertFalse(box.isShowing());
        assertEquals("the game is not told to exit", 0, host.exits);
        assertFalse(host.activity.isFinishing());
        assertTrue(Launcher.getInstance().isLogin());
    }
}
