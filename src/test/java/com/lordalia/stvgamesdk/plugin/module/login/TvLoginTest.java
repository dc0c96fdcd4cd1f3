/*
 * Exercises the landscape TV login dialog that the game's UserLoginEvent opens. It covers visitor
 * login with the restrictions a visitor meets later, closing the bind offer, and account login
 * chosen by focusing a left-menu entry as a remote would. Each test starts with LoginHost.start()
 * and clicks through the dialogs in the order the flow shows them. LoginHost.until and pass let
 * asynchronous work finish before the assertions. The last test also logs out through the host
 * menu and logs in again, counting how often the game is told.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lordalia.paylib.pay.QRCodePortraitDialog;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.RegisterBindDialog;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.widgets.LoginLeftMenu;
import com.lordalia.stvgamesdk.plugin.windows.FastLoginDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/**
 * The TV login dialog (landscape), opened by the game's "userLogin" event. (A class of its own:
 * a landscape launch leaves the process unfit for the portrait launches of the other login tests.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class TvLoginTest extends LoginHost.BackendTest {

    /**
     * The dialog opens on 游客登录: the device gets a visitor account, logged in, which the user
     * centre and the wallet take as not bound.
     */
    @Test
    public void visitorLoginLogsInANewVisitorAccountOfTheDevice() {
        LoginHost host = LoginHost.start();
        // the game asks for its login with its "userLogin" event, as a TV game does
        new UserLoginEvent().run();
        // The agreement box is ticked before the visitor button is clicked.
        LoginTvDialog login = LoginHost.waitForDialog(LoginTvDialog.class);
        ((CheckBox) login.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        LoginHost.click(login, R.id.btn_visitor_login);
        // Confirming the fast login dialog creates the visitor account and logs it in.
        LoginHost.click(LoginHost.waitForDialog(FastLoginDialog.class), R.id.btn_ok);

        // a new account: the pay notice, then the real-name offer (the game hears of the login
        // once it is answered)
        LoginHost.click(LoginHost.waitForDialog(PayToastDialog.class), R.id.bt_information_agree);
        // The real-name offer is waited for but left unanswered. Launcher reports the login
        // already, and the TV dialog has closed.
        LoginHost.waitForDialog(AddictionDialog.class);
        assertTrue(Launcher.getInstance().isLogin());
        assertNotEquals("a new account, not a seeded one", "xy100001", Launcher.getInstance().getUserName());
        assertNotEquals("xy100002", Launcher.getInstance().getUserName());
        assertFalse(login.isShowing());
        // The user centre fills its views later, so the test polls for the visitor hint instead of
        // checking it once.
        final UserCenterDialog centre = host.openUserCentre();
        assertTrue("the user centre shows the visitor hint", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(centre.findViewById(R.id.tv_visitor_hint));
            }
        }));

        // a wallet product: before the order goes to the cashier, the visitor is told that what
        // is bought stays on this device until the account is bound
        UserWalletDialog wallet = new UserWalletDialog(host.activity);
        wallet.show();
        // Products load asynchronously, so the adapter is polled until it holds at least one entry
        // before item 0 is clicked.
        final GridView products = (GridView) wallet.findViewById(R.id.gv_recharge_product);
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return products.getAdapter().getCount() > 0;
            }
        }));
        // performItemClick needs a view, so one is built from the adapter for position 0, with id
        // 0.
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        assertTrue("the bind hint shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The hint is a platform AlertDialog. Robolectric's latest-alert record finds it,
                // and the start of its message identifies it.
                AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
                return hint != null && hint.isShowing()
                        && String.valueOf(shadowOf(hint).getMessage()).startsWith("您当前为游客账号");
            }
        }));
        // While the hint is up, the pay library's cashier dialog must not be showing.
        assertNull("no cashier yet", LoginHost.showing(QRCodePortraitDialog.class));
    }

    @Test
    public void theBindOfferClosedWithBackStopsPolling() {
        LoginHost host = LoginHost.start();
        // Built directly, outside any login flow, with null as its second argument. Back closes it
        // right after it shows.
        RegisterBindDialog bind = new RegisterBindDialog(host.activity, null);
        bind.show();
        bind.onBackPressed();
        // a poll after the close would reach the dialog's detached view
        LoginHost.pass(3);
        // After LoginHost.pass(3) the test only requires that nothing failed and that the dialog
        // is closed.
        assertFalse(bind.isShowing());
    }

    /**
     * Account login on a device with no saved accounts yet; the game hears of it once, and once
     * again for a login after 测试注销 (on the dialog the host's logoutSuccess opens); the phone
     * guidance follows the first. On the TV every text of the user centre's pages reads.
     */
    @Test
    @Config(qualifiers = "w960dp-h540dp-land-xhdpi")
    public void accountLoginOnADeviceWithNoSavedAccounts() {
        // final because the anonymous Conditions below read host.
        final LoginHost host = LoginHost.start();
        new UserLoginEvent().run();
        logInOnTheAccountPage(LoginHost.waitForDialog(LoginTvDialog.class));
        assertEquals("xy100001", host.waitForLogin().userName);
        // pass(2) gives time for any repeated notification, and the count must still be exactly
        // one.
        LoginHost.pass(2);
        assertEquals(1, host.logins.size());
        // after the notices the test game's phone-guidance switch is on: the guide window opens
        LoginHost.waitForDialog(UserCenterGuideWindow.class);

        // The host's logout menu item asks for confirmation. The wait then requires both the
        // host's logoutSuccess count and a reopened TV dialog.
        host.clickMenu("测试注销");
        LoginHost.click(LoginHost.waitForDialog(MyAlertDialog.class), R.id.btn_ok);
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logoutSuccesses == 1 && LoginHost.showing(LoginTvDialog.class) != null;
            }
        }));
        // Second login, on the reopened dialog. The test waits for a second entry, then passes
        // time so that a third would be caught.
        logInOnTheAccountPage(LoginHost.showing(LoginTvDialog.class));
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logins.size() > 1;
            }
        }));
        LoginHost.pass(2);
        assertEquals(2, host.logins.size());
        assertEquals(Collections.<String>emptyList(), LoginHost.unreadPages(host.openUserCentre()));
    }

    private static void logInOnTheAccountPage(LoginTvDialog tv) {
        // Finds the text view showing LoginBtnItem(0)'s label inside btn_layout, then climbs its
        // parents to the enclosing LoginLeftMenu, the entry a remote focuses.
        View account = LoginHost.textViews(tv.findViewById(R.id.btn_layout), new LoginBtnItem(0).getBtnText()).get(0);
        while (!(account instanceof LoginLeftMenu)) {
            account = (View) account.getParent();
        }
        // requestFocus returning true shows the menu entry accepts focus, which brings up the
        // account page.
        assertTrue("the remote moves to the account page", account.requestFocus());
        LoginHost.type(tv, R.id.et_y_account_number, "test001");
        LoginHost.type(tv, R.id.et_y_account_password, "test123");
        // The agreement box is looked up from the login button's parent because findViewById on
        // the whole dialog returns the first view with that id, which may belong to another page.
        View page = (View) tv.findViewById(R.id.btu_login_y_account).getParent();
        ((CheckBox) page.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        LoginHost.click(tv, R.id.btu_login_y_account);
    }
}
