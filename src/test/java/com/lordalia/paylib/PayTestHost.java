package com.lordalia.paylib;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainPortraitActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The game as the pay tests see it: MainPortraitActivity started with an SDKInterface that records
 * what the plug-in tells the game (login, pay results), logged in through the login dialogs the
 * way a user does it.
 */
public final class PayTestHost {

    /** One payCallBack the game got: pay type, status (0 paid, -1 failed, -2 cancelled), attach. */
    public static final class PayResult {
        public final int payType;
        public final int status;
        public final String attach;

        PayResult(int payType, int status, String attach) {
            this.payType = payType;
            this.status = status;
            this.attach = attach;
        }

        @Override
        public String toString() {
            return "pay(" + payType + ", " + status + ", " + attach + ")";
        }
    }

    public final List<PayResult> payResults = Collections.synchronizedList(new ArrayList<PayResult>());
    private volatile boolean loggedIn;
    private final ActivityController<MainPortraitActivity> controller;

    private PayTestHost() {
        controller = Robolectric.buildActivity(MainPortraitActivity.class);
        final SDKInterface game = controller.get().sdkInterface;
        controller.get().sdkInterface = new SDKInterface() {
            @Override
            public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType,
                                   String userName, String userImg) {
                game.thirdLogin(fastLogin, accessToken, vMacNum, uuidInt, userType, userName, userImg);
            }

            @Override
            public void logoutSuccess() {
                game.logoutSuccess();
            }

            @Override
            public void logoutFailed() {
                game.logoutFailed();
            }

            @Override
            public void onEventValue(String key, String group, Map<String, String> map, int du) {
                game.onEventValue(key, group, map, du);
            }

            @Override
            public void loginCompleted(int result, String token, String userName, int vMacNum, int uuidInt) {
                loggedIn = true;
                game.loginCompleted(result, token, userName, vMacNum, uuidInt);
            }

            @Override
            public void thirdLoginComplete(boolean result) {
                game.thirdLoginComplete(result);
            }

            @Override
            public void payCallBack(int payStatus, int score, String goodsId) {
                payResults.add(new PayResult(payStatus, score, goodsId));
                game.payCallBack(payStatus, score, goodsId);
            }

            @Override
            public void onPluginMessage(String message) {
                game.onPluginMessage(message);
            }

            @Override
            public void onExit() {
                game.onExit();
            }
        };
    }

    /** Starts the game and logs in with the account login dialog; the game is told login completed. */
    public static PayTestHost startLoggedIn(String account, String password) {
        PayTestHost host = new PayTestHost();
        host.controller.setup();
        host.login(account, password);
        return host;
    }

    public MainPortraitActivity activity() {
        return controller.get();
    }

    private void login(String account, String password) {
        assertTrue("the login dialog shows", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof LoginTouchPortraitDialog && d.isShowing();
            }
        }, 15000));
        ShadowDialog.getLatestDialog().findViewById(R.id.login_account).performClick();
        final Dialog accountDialog = ShadowDialog.getLatestDialog();
        assertTrue("the account login dialog shows", accountDialog instanceof LoginByAccountPortraitDialog);
        ((EditText) accountDialog.findViewById(R.id.et_y_account_number)).setText(account);
        ((EditText) accountDialog.findViewById(R.id.et_y_account_password)).setText(password);
        accountDialog.findViewById(R.id.btu_login_y_account).performClick();
        assertTrue("the game is told the login completed", TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return loggedIn;
            }
        }, 15000));
    }

    /** Ends the game as the host does (the activity's onDestroy releases the SDK). */
    public void finish() {
        controller.pause().stop().destroy();
    }

    public static boolean waitFor(TestWait.Condition condition) {
        return TestWait.until(condition, 10000);
    }

    static View click(View v) {
        v.performClick();
        return v;
    }
}
