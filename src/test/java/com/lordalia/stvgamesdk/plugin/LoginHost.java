package com.lordalia.stvgamesdk.plugin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lordalia.ysdk.bridge.SDKInterface;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

    /** One loginCompleted call: (result, 2nd, 3rd) as UserLogin.callNative passes them. */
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
    public int exits;

    private LoginHost(MainPortraitActivity activity) {
        this.activity = activity;
    }

    /** Starts the host activity and waits until the SDK shows its first dialog of the class given. */
    public static LoginHost start() {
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
        }, 15000);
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
        return TestWait.until(condition, 10000);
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
}
