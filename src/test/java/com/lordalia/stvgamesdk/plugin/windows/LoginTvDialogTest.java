package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.business.ObservableEventFactory;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.widgets.LoginLeftMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LoginTvDialogTest extends LoginHost.BackendTest {

    /**
     * On a TV (landscape) the game's userLogin event (what its observable hands the plug-in's
     * observer) opens the TV login dialog; no account was saved on the device yet.
     */
    @Test
    @Config(qualifiers = "land")
    public void tvDialogLogsInOnADeviceWithNoSavedAccounts() {
        LoginHost host = LoginHost.start();
        ObservableEventFactory.getObservableEvent(UserLoginEvent.NAME).run();
        LoginTvDialog tv = LoginHost.waitForDialog(LoginTvDialog.class);
        View account = LoginHost.textViews(tv.findViewById(R.id.btn_layout), new LoginBtnItem(0).getBtnText()).get(0);
        while (!(account instanceof LoginLeftMenu)) {
            account = (View) account.getParent();
        }
        assertTrue("the remote moves to the account page", account.requestFocus());
        LoginHost.type(tv, R.id.et_y_account_number, "test001");
        LoginHost.type(tv, R.id.et_y_account_password, "test123");
        View page = (View) tv.findViewById(R.id.btu_login_y_account).getParent();
        ((CheckBox) page.findViewById(R.id.cb_agree_agreement)).setChecked(true);
        LoginHost.click(tv, R.id.btu_login_y_account);
        assertEquals("xy100001", host.waitForLogin().userName);
    }
}
