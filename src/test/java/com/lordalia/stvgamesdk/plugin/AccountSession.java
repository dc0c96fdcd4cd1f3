package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * For the IM and cloud tests: starts MainPortraitActivity as a new launch of the game (the
 * launcher singletons a new process would not have are dropped first) and logs an account in
 * with the account/password dialog, as the user does, until the SDK reports the login.
 */
public final class AccountSession {

    private AccountSession() {
    }

    public static MainPortraitActivity start() {
        ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceUitl.class, "preferenceUitl", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(PostStateThread.class, "mInstance", null);
        MainPortraitActivity activity = Robolectric.buildActivity(MainPortraitActivity.class).setup().get();
        assertTrue("the login dialog shows", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof LoginTouchPortraitDialog && dialog.isShowing();
            }
        }, 15000));
        return activity;
    }

    /** Starts the game and logs in with the account dialog. */
    public static MainPortraitActivity login(String account, String password) {
        MainPortraitActivity activity = start();
        LoginByAccountPortraitDialog dialog = new LoginByAccountPortraitDialog(activity, null);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.et_y_account_number)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_y_account_password)).setText(password);
        dialog.findViewById(R.id.btu_login_y_account).performClick();
        assertTrue("the SDK reports the login", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return Launcher.getInstance().isLogin() && YTSRuntime.getInstance().getCurrentLoginAccount() != null;
            }
        }, 15000));
        return activity;
    }
}
