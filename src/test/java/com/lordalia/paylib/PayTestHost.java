package com.lordalia.paylib;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainPortraitActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The game as the pay tests see it: MainPortraitActivity started with an SDKInterface that records
 * what the plug-in tells the game (login, pay results), with an account logged in through the
 * login dialogs, and the taps the pay tests make on the plug-in's pay windows.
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

    /**
     * Starts the game as a new launch (the launcher singletons a new process would not have are
     * dropped) and logs the account in with the account login dialog, as the user does; waits
     * until the game is told the login completed.
     */
    public static PayTestHost startLoggedIn(String userName, String password) {
        ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceUitl.class, "preferenceUitl", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(PostStateThread.class, "mInstance", null);
        final PayTestHost host = new PayTestHost();
        host.controller.setup();
        LoginTouchPortraitDialog choice = waitShowing(LoginTouchPortraitDialog.class);
        choice.findViewById(R.id.login_account).performClick();
        LoginByAccountPortraitDialog login = waitShowing(LoginByAccountPortraitDialog.class);
        ((EditText) login.findViewById(R.id.et_y_account_number)).setText(userName);
        ((EditText) login.findViewById(R.id.et_y_account_password)).setText(password);
        login.findViewById(R.id.btu_login_y_account).performClick();
        assertTrue("the game is told the login completed", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.loggedIn;
            }
        }));
        return host;
    }

    public MainPortraitActivity activity() {
        return controller.get();
    }

    /**
     * Stops the pay polling the test left running. The SDK is not released (Launcher.releaseSDK
     * ends the process); the next start drops the launcher singletons instead.
     */
    public void finish() {
        StvPay.stopQuery();
        ThirdPayManager.getInstance().cancle();
    }

    /**
     * Runs the main looper, letting the device clock move on 100 ms a step (the plug-in waits on
     * timers: countdowns, polling), until the condition holds; false after ~10 s of real time.
     */
    public static boolean until(TestWait.Condition condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Lets the given device time pass, a second a step, waiting for the backend's answers in between. */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestWait.until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    return false;
                }
            }, 150);
        }
    }

    /** The game's "测试支付" menu row (MainPortraitActivity.payTest): a 6.00 order through Launcher.stvPay. */
    public void tapTestPay() {
        ListView menu = (ListView) activity().findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if ("测试支付".equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no 测试支付 row in the game's menu");
    }

    /** The dialog of the type showing now, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** Waits until a dialog of the type shows, and hands it back. */
    public static <T extends Dialog> T waitShowing(final Class<T> type) {
        assertTrue(type.getSimpleName() + " shows", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return showing(type) != null;
            }
        }));
        return showing(type);
    }

    /** The names of the pay types the cashier's grid offers, in order. */
    public static List<String> payTypeNames(Dialog cashier) {
        List<String> names = new ArrayList<>();
        GridView grid = (GridView) cashier.findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString());
        }
        return names;
    }

    /** Taps the cashier's pay type of that name. */
    public static void tapPayType(Dialog cashier, String name) {
        GridView grid = (GridView) cashier.findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString())) {
                row.findViewById(R.id.pll_click).performClick();
                return;
            }
        }
        throw new AssertionError("the cashier offers no " + name);
    }

    /** The pay results the game got with that status. */
    public int count(int status) {
        int n = 0;
        synchronized (payResults) {
            for (PayResult r : payResults) {
                if (r.status == status) {
                    n++;
                }
            }
        }
        return n;
    }
}
