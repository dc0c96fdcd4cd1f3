/*
 * Drives the plug-in's login through LoginHost against the test backend to check that a saved
 * token is reused. A first launch logs in by account and saves a token. A second launch shows the
 * switch-account notice and logs in with that token once the notice's countdown ends. A token the
 * backend never issued is dropped and the login dialog shows instead. A token the backend revokes
 * mid-game is caught by a later periodic check.
 */
package com.lordalia.stvgamesdk.plugin.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Logging in again with the token a login saved: on the next launch (UserLogin's auto-login), and
 * while playing (CheckTokenManager); a token the backend does not know brings the login back.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends LoginHost.BackendTest {

    @Test
    public void nextLaunchLogsInWithTheSavedToken() {
        LoginHost first = LoginHost.start();
        first.logInByAccount("test001", "test123");
        String token = first.waitForLogin().token;

        // The second start finds the token the first login saved, so this launch takes the
        // auto-login path rather than showing the login dialog.
        LoginHost next = LoginHost.start();
        SwitchAccountDialog notice = LoginHost.waitForDialog(SwitchAccountDialog.class);
        assertEquals("测试玩家", ((TextView) notice.findViewById(R.id.tv_account)).getText().toString());
        // Nothing is reported to the host while the notice is up; the login completes only after
        // its countdown.
        assertTrue("no login yet while the player may still switch", next.logins.isEmpty());
        // the notice's countdown runs out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        LoginHost.Completed login = next.waitForLogin();
        assertEquals("xy100001", login.userName);
        // The same token as the first login, so the saved one was reused rather than a new one
        // issued.
        assertEquals(token, login.token);
        assertTrue(Launcher.getInstance().isLogin());
        assertNull("no login dialog", LoginHost.showing(LoginTouchPortraitDialog.class));
    }

    @Test
    public void unknownTokenIsRejectedAndTheLoginShows() {
        // Starts from a fresh process state, so the only saved token is the one written next,
        // which the backend has never issued.
        LoginHost.newProcess();
        InitInfo.saveUserTk(RuntimeEnvironment.getApplication(), "tk000000000000000000000000");

        LoginHost host = LoginHost.start();
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        assertNull(LoginHost.showing(SwitchAccountDialog.class));
        assertEquals("the refused token is dropped", "", InitInfo.getUserTk(host.activity));
        assertTrue(host.logins.isEmpty());
        assertFalse(Launcher.getInstance().isLogin());
    }

    @Test
    public void tokenRefusedWhilePlayingBringsTheLoginBack() {
        LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        String token = host.waitForLogin().token;
        // the backend drops the token (it ran out, or the account logged out elsewhere)
        assertEquals(200, LoginHost.backendPost("game-center/login/userExitLogin", "userTk=" + token)
                .get("code").getAsInt());

        // the next periodic token check comes round
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        // Ten minutes of looper time lets at least one periodic check reach the backend. The
        // backend refuses the revoked token, and the expiry toast and the login dialog follow.
        assertTrue(LoginHost.toastShown("登录已失效，请重新登录"));
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
    }
}
