package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The test host for the login tests: MainPortraitActivity started as the game starts it, with a
 * recorder in front of its SDKInterface (its public field, read by onCreate) so a test sees the
 * callbacks the game gets; the activity's own callbacks still run.
 */
public final class LoginHost {

    /**
     * One loginCompleted call, its arguments named as UserLogin.callNative passes them: the login
     * type, the game account, the token.
     */
    public static final class Completed {
        public final int result;
        public final String userName;
        public final String token;

        Completed(int result, String userName, String token) {
            this.result = result;
            this.userName = userName;
            this.token = token;
        }
    }

    public final MainPortraitActivity activity;
    public final List<Completed> logins = new ArrayList<>();
    public int logoutSuccesses;
    public int logoutFailures;
    public int exits;

    private LoginHost(MainPortraitActivity activity) {
        this.activity = activity;
    }

    /**
     * Drops the singletons a new process of the game would start without (Robolectric keeps
     * static state between tests and launches); what the app saved (preferences, files) stays.
     */
    public static void newProcess() {
        ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceUitl.class, "preferenceUitl", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(PostStateThread.class, "mInstance", null);
    }

    /** Starts the host as a new launch of the game (see newProcess). */
    public static LoginHost start() {
        newProcess();
        ActivityController<MainPortraitActivity> controller = Robolectric.buildActivity(MainPortraitActivity.class);
        final LoginHost host = new LoginHost(controller.get());
        final SDKInterface game = host.activity.sdkInterface;
        host.activity.sdkInterface = new SDKInterface() {
            @Override
            public void thirdLogin(int fastLogin, String accessToken, int vMacNum, int uuidInt, int userType,
                                   String userName, String userImg) {
                game.thirdLogin(fastLogin, accessToken, vMacNum, uuidInt, userType, userName, userImg);
            }

            @Override
            public void logoutSuccess() {
                host.logoutSuccesses++;
                game.logoutSuccess();
            }

            @Override
            public void logoutFailed() {
                host.logoutFailures++;
                game.logoutFailed();
            }

            @Override
            public void onEventValue(String key, String group, Map<String, String> map, int du) {
                game.onEventValue(key, group, map, du);
            }

            @Override
            public void loginCompleted(int result, String token, String userName, int vMacNum, int uuidInt) {
                host.logins.add(new Completed(result, token, userName));
                game.loginCompleted(result, token, userName, vMacNum, uuidInt);
            }

            @Override
            public void thirdLoginComplete(boolean result) {
                game.thirdLoginComplete(result);
            }

            @Override
            public void payCallBack(int payStatus, int score, String goodsId) {
                game.payCallBack(payStatus, score, goodsId);
            }

            @Override
            public void onPluginMessage(String message) {
                game.onPluginMessage(message);
            }

            @Override
            public void onExit() {
                host.exits++;
                game.onExit();
            }
        };
        controller.setup();
        return host;
    }

    /** Waits (running the main looper) until a dialog of the class shows, and returns it. */
    public static <T extends Dialog> T waitForDialog(final Class<T> type) {
        final Object[] found = new Object[1];
        boolean shown = TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                found[0] = showing(type);
                return found[0] != null;
            }
        }, 20000);
        assertTrue(type.getSimpleName() + " shows", shown);
        return type.cast(found[0]);
    }

    /** The newest showing dialog of the class, or null. */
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

    public static void type(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        assertNotNull(field);
        field.setText(text);
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        assertTrue(view.performClick());
    }

    public static boolean until(TestWait.Condition condition) {
        return TestWait.until(condition, 20000);
    }

    /** Waits for a toast with the text. */
    public static boolean toastShown(final String text) {
        return until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits until the game has been told of a login. */
    public Completed waitForLogin() {
        until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !logins.isEmpty();
            }
        });
        assertTrue("the game's loginCompleted is called", !logins.isEmpty());
        return logins.get(logins.size() - 1);
    }

    /**
     * Logs in through the login choice dialog and the account login dialog, as the player does
     * (the step before the job a test is about).
     */
    public void logInByAccount(String name, String password) {
        click(waitForDialog(LoginTouchPortraitDialog.class), R.id.login_account);
        LoginByAccountPortraitDialog dialog = waitForDialog(LoginByAccountPortraitDialog.class);
        type(dialog, R.id.et_y_account_number, name);
        type(dialog, R.id.et_y_account_password, password);
        click(dialog, R.id.btu_login_y_account);
    }

    /** Clicks the row of the host's feature menu with the label, as the tester does. */
    public void clickMenu(String label) {
        ListView menu = activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (label.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /**
     * A call to the backend stand-in from outside the SDK (the phone app, or the backend's own
     * side): a form POST to the path on the main port; returns the JSON answer.
     */
    public static JsonObject backendPost(String path, String form) {
        try {
            URL url = new URL("http://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT_MAIN + "/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
