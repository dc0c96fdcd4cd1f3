/*
 * Robolectric tests that start the game through LoginHost against the test backend, open the
 * account dialog from the login choice dialog, type and click, then check what the game, the SDK
 * state and the preferences end up with. Each test begins with LoginHost.start(); openAccountLogin
 * and login are the shared steps, and hostLogged reads Robolectric's captured log. The seeded
 * account test001/test123 logs in as xy100001, while player01 and player02 are free names for
 * registration.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.RegisterPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Map;

/**
 * Account (user name and password) login and registration, from the login choice dialog the
 * game's userLogin shows on a portrait phone.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest extends LoginHost.BackendTest {

    /** Starts the game and opens the account login dialog from the login choice dialog. */
    private static LoginByAccountPortraitDialog openAccountLogin() {
        // Both dialogs are waited for, so this works whenever the choice dialog comes up after
        // start.
        LoginTouchPortraitDialog choice = LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        LoginHost.click(choice, R.id.login_account);
        return LoginHost.waitForDialog(LoginByAccountPortraitDialog.class);
    }

    /**
     * Fills name and password and presses login, so the dialog's own checks run on whatever is
     * typed, an empty password included.
     */
    private static void login(LoginByAccountPortraitDialog dialog, String name, String password) {
        LoginHost.type(dialog, R.id.et_y_account_number, name);
        LoginHost.type(dialog, R.id.et_y_account_password, password);
        LoginHost.click(dialog, R.id.btu_login_y_account);
    }

    @Test
    public void rightPasswordLogsInAndTellsTheGame() {
        LoginHost host = LoginHost.start();
        LoginByAccountPortraitDialog dialog = openAccountLogin();
        login(dialog, "test001", "test123");

        // Result 0 is the success code the game receives; the user name is the backend's account
        // name, not the typed login name.
        LoginHost.Completed login = host.waitForLogin();
        assertEquals("account login", 0, login.result);
        assertEquals("xy100001", login.userName);
        assertTrue(login.token.startsWith("tk"));
        assertEquals("the token is kept for the next launch", login.token, InitInfo.getUserTk(host.activity));
        assertTrue(Launcher.getInstance().isLogin());
        assertFalse(dialog.isShowing());
        assertNull(LoginHost.showing(LoginTouchPortraitDialog.class));
        // The login ends with the game's handbook window, titled with this game's guide.
        GameHandbookWindow handbook = LoginHost.waitForDialog(GameHandbookWindow.class);
        assertEquals("the game's guide", "测试游戏新手指引",
                ((TextView) handbook.findViewById(R.id.tv_game_name)).getText().toString());
    }

    @Test
    public void wrongOrMissingPasswordIsRefusedAndShown() {
        LoginHost host = LoginHost.start();
        LoginByAccountPortraitDialog dialog = openAccountLogin();

        // An empty password is refused before any request, with the empty-password message.
        login(dialog, "test001", "");
        assertTrue(LoginHost.toastShown("密码不能为空"));

        // A wrong password reaches the backend, whose refusal is shown while the dialog stays open
        // and no login or token is kept.
        login(dialog, "test001", "wrong99");
        assertTrue("the backend's refusal is shown", LoginHost.toastShown("账号或密码错误"));
        assertTrue(dialog.isShowing());
        assertTrue(host.logins.isEmpty());
        assertFalse(Launcher.getInstance().isLogin());
        assertEquals("", InitInfo.getUserTk(host.activity));
    }

    @Test
    public void registeredAccountFillsTheLoginAndLogsIn() {
        LoginHost host = LoginHost.start();
        LoginByAccountPortraitDialog login = openAccountLogin();
        LoginHost.click(login, R.id.tv_y_account_register);
        RegisterPortraitDialog register = LoginHost.waitForDialog(RegisterPortraitDialog.class);
        ((CheckBox) register.findViewById(R.id.cb_agree_agreement)).setChecked(true);

        // test001 is taken, so this first attempt must be refused and the dialog stay open.
        LoginHost.type(register, R.id.et_register_y_account, "test001");
        LoginHost.type(register, R.id.et_register_y_account_password, "abc12345");
        LoginHost.type(register, R.id.et_register_y_account_password_again, "abc12345");
        LoginHost.click(register, R.id.btu_register_y_account);
        assertTrue("a taken name is refused", LoginHost.toastShown("账号已存在，请重新输入"));
        assertTrue(register.isShowing());

        // Only the name changes; the passwords typed earlier stay in their fields.
        LoginHost.type(register, R.id.et_register_y_account, "player01");
        LoginHost.click(register, R.id.btu_register_y_account);
        assertTrue(LoginHost.toastShown("注册成功"));
        assertFalse(register.isShowing());
        // A successful registration fills the login dialog with the new name and the typed
        // password.
        assertEquals("player01", ((EditText) login.findViewById(R.id.et_y_account_number)).getText().toString());
        assertEquals("abc12345", ((EditText) login.findViewById(R.id.et_y_account_password)).getText().toString());

        LoginHost.click(login, R.id.btu_login_y_account);
        // The new account is logged in, and real-name certification (offered, not mandatory, for
        // this game) is offered first; the game hears of the login once it is declined.
        AddictionDialog offer = LoginHost.waitForDialog(AddictionDialog.class);
        assertTrue(Launcher.getInstance().isLogin());
        String userName = Launcher.getInstance().getUserName();
        assertNotEquals("a new account, not a seeded one", "xy100001", userName);
        assertNotEquals("xy100002", userName);
        assertFalse(InitInfo.getUserTk(host.activity).isEmpty());
        // The SDK is logged in with a token, yet host.logins stays empty while the certification
        // offer shows.
        assertTrue(host.logins.isEmpty());

        // Declining the offer hands the login to the game with the same user name.
        LoginHost.click(offer, R.id.btu_addiction);
        assertEquals(userName, host.waitForLogin().userName);
        assertFalse(offer.isShowing());
        assertTrue("the host logs its user name", hostLogged(userName));
    }

    /**
     * On the Kukai channel a registered and a logged-in account are marked as having a saved
     * password; the password itself is not kept in the preferences.
     */
    @Test
    public void kukaiMarksTheSavedPasswordWithoutKeepingIt() {
        Context app = RuntimeEnvironment.getApplication();
        // The channel comes from the initChannel preference, set before LoginHost.start so the SDK
        // starts on it.
        PreferenceUitl.getInstance(app).saveString("initChannel", "kukai");
        LoginHost.start();
        LoginByAccountPortraitDialog login = openAccountLogin();
        LoginHost.click(login, R.id.tv_y_account_register);
        RegisterPortraitDialog register = LoginHost.waitForDialog(RegisterPortraitDialog.class);
        ((CheckBox) register.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        LoginHost.type(register, R.id.et_register_y_account, "player02");
        LoginHost.type(register, R.id.et_register_y_account_password, "abc12345");
        LoginHost.type(register, R.id.et_register_y_account_password_again, "abc12345");
        LoginHost.click(register, R.id.btu_register_y_account);
        assertTrue(LoginHost.toastShown("注册成功"));
        // The registered password may not appear as any preference value.
        assertFalse(app.getSharedPreferences(PreferenceUitl.PREFERENCE_NAME, Context.MODE_PRIVATE).getAll().containsValue("abc12345"));

        // A typed-password login, which on this channel writes the account_xyAccountPwd_ mark.
        login(login, "test001", "test123");
        // The login completes asynchronously, so the test polls until the SDK reports it.
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return Launcher.getInstance().isLogin();
            }
        }));
        Map<String, ?> saved = app.getSharedPreferences(PreferenceUitl.PREFERENCE_NAME, Context.MODE_PRIVATE).getAll();
        assertFalse(saved.containsValue("test123"));
        // Only the key's prefix is checked; its value is not asserted.
        assertTrue("the saved-password mark", saved.keySet().toString().contains("test001_xyAccountPwd_"));
    }

    /**
     * True when a captured log line has a tag containing the host's login-success text and a
     * message containing the given text.
     */
    private static boolean hostLogged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.contains("宿主登录成功") && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }
}
