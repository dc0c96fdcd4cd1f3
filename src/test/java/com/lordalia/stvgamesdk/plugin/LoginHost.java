/*
 * Test harness around the host activity. start() clears static state with newProcess, builds
 * MainPortraitActivity, swaps a recorder in front of its sdkInterface, and only then runs setup().
 * signIn adds the player's login through the dialogs and waits for the session. The recorded
 * logins, payResults and counters are state shared with the tests, which poll it through until().
 * until and pass drive Robolectric's main looper, the dialog helpers find the newest showing
 * dialog through ShadowDialog, and reads estimates text fit from character count times text size.
 * BackendTest ties the BackendStandIn lifecycle and the state reset to JUnit's class and test
 * hooks.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.ysdk.bridge.SDKInterface;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The test host: MainPortraitActivity started as the game starts it, with a recorder in front of
 * its SDKInterface (its public field, read by onCreate) so a test sees the callbacks the game gets
 * (the activity's own callbacks still run); the login as the player does it; and small lookups and
 * taps on what is on screen.
 */
public final class LoginHost {

    /** How long a wait for the program runs before it gives up. */
    public static final long WAIT = 20000;

    /**
     * The backend stand-in for the test class (started fresh before it, stopped after it), and a
     * new process of the game for each test.
     */
    public abstract static class BackendTest {

        /**
         * Runs BackendStandIn.pointSdkHere and then start once per class, so all tests of a class
         * talk to one backend and see the state that earlier tests left in it.
         */
        @BeforeClass
        public static void startBackend() throws Exception {
            BackendStandIn.pointSdkHere();
            BackendStandIn.start();
        }

        @AfterClass
        public static void stopBackend() {
            BackendStandIn.stop();
        }

        @After
        public void endLaunch() {
            // Runs after every test, so the pay polling and windows a test left stop before the
            // next test or the class's stopBackend.
            newProcess();
        }
    }

    /**
     * One loginCompleted call, its arguments named as UserLogin.callNative passes them: the login
     * type, the game account, the token.
     */
    public static final class Completed {
        /**
         * Holds loginCompleted's first argument as given; the vMacNum and uuidInt arguments are
         * not recorded.
         */
        public final int result;
        public final String userName;
        public final String token;

        Completed(int result, String userName, String token) {
            this.result = result;
            this.userName = userName;
            this.token = token;
        }
    }

    /** One payCallBack the game got: pay type, status (0 paid, -1 failed, -2 cancelled), attach. */
    public static final class PayResult {
        /**
         * Filled by position from payCallBack: its payStatus argument lands here, score in status
         * and goodsId in attach, which is the order id in the pay tests.
         */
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

    public final MainPortraitActivity activity;
    public final List<Completed> logins = new ArrayList<>();
    /**
     * A synchronized list, so additions from any thread cannot interleave with count's locked
     * iteration; the other lists and counters are plain fields.
     */
    public final List<PayResult> payResults = Collections.synchronizedList(new ArrayList<PayResult>());
    /**
     * These counters are bumped only by the recorder's logoutSuccess, logoutFailed and onExit.
     */
    public int logoutSuccesses;
    public int logoutFailures;
    public int exits;

    private LoginHost(MainPortraitActivity activity) {
        this.activity = activity;
    }

    /**
     * Drops what a new process of the game would start without (Robolectric keeps static state
     * between tests and launches): the launcher singletons, the framework's application, the float button and the user centre,
     * the logout observers, the cashier's last pay click, and the pay polling an earlier launch left running. What the app saved (preferences, files)
     * stays. The SDK is not released (Launcher.releaseSDK ends the process).
     */
    public static void newProcess() {
        // Running work is stopped and windows are closed first, and only then are the statics
        // cleared by reflection, so the next launch does not find the previous launch's objects.
        StvPay.stopQuery();
        ThirdPayManager.getInstance().cancle();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.releaseUserCenter();
        // The field names are plain strings, so renaming one of these fields breaks setStaticField
        // at run time rather than at compile time.
        ReflectionHelpers.setStaticField(Launcher.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferenceUitl.class, "preferenceUitl", null);
        ReflectionHelpers.setStaticField(ToastUtil.class, "instance", null);
        ReflectionHelpers.setStaticField(PostStateThread.class, "mInstance", null);
        ReflectionHelpers.setStaticField(UserLogoutObservable.class, "instance", null);
        ReflectionHelpers.setStaticField(BaseApplication.class, "sApplication", null);
        // 0 clears the last pay click time, so the cashier's one-second guard against a second tap
        // does not swallow the first tap of the next test.
        ReflectionHelpers.setStaticField(StvPay.class, "payClickTime", 0L);
    }

    /** Starts the host as a new launch of the game (see newProcess). */
    public static LoginHost start() {
        newProcess();
        ActivityController<MainPortraitActivity> controller = Robolectric.buildActivity(MainPortraitActivity.class);
        final LoginHost host = new LoginHost(controller.get());
        // The activity's own SDKInterface is kept here; every recorder method forwards to it, so
        // the game still gets each callback.
        final SDKInterface game = host.activity.sdkInterface;
        // Swapped between buildActivity and setup, so onCreate already sees the recorder.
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
            public void loginCompleted(int result, String userName, String token, int vMacNum, int uuidInt) {
                // Recorded before forwarding, so a test waiting on logins sees the call even when
                // the game's own handler throws.
                host.logins.add(new Completed(result, userName, token));
                game.loginCompleted(result, userName, token, vMacNum, uuidInt);
            }

            @Override
            public void thirdLoginComplete(boolean result) {
                game.thirdLoginComplete(result);
            }

            @Override
            public void payCallBack(int payStatus, int score, String goodsId) {
                // Arguments map by position: payStatus becomes payType, score becomes status,
                // goodsId becomes attach.
                host.payResults.add(new PayResult(payStatus, score, goodsId));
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
        // setup takes the activity through create, start, postCreate, resume and visible, as a
        // launch would; the login dialogs come up from there.
        controller.setup();
        return host;
    }

    /**
     * Starts the host and logs the account in with the account login dialog; waits until the SDK
     * holds the session and the float button shows. (The game's loginCompleted may come later,
     * after the real-name check, or not at all in a stream app: see waitForLogin.)
     */
    public static LoginHost signIn(String account, String password) {
        final LoginHost host = start();
        host.logInByAccount(account, password);
        assertTrue(account + " is signed in and the float button shows", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // All five must hold at once: the launcher's login flag, the completed user login,
                // a current account, a saved non-empty token and the float button showing.
                return Launcher.getInstance().isLogin()
                        && Launcher.getInstance().getUserLogin().isLoginComplete()
                        && YTSRuntime.getInstance().getCurrentLoginAccount() != null
                        && !InitInfo.getUserTk(host.activity).isEmpty()
                        && FloatMenuBtnWindow.isFloatShowing();
            }
        }));
        return host;
    }

    /**
     * Logs in through the login choice dialog and the account login dialog, as the player does
     * (the step before the job a test is about).
     */
    public void logInByAccount(String name, String password) {
        // The login choice dialog shows at launch; its login_account button opens the account
        // form.
        click(waitForDialog(LoginTouchPortraitDialog.class), R.id.login_account);
        LoginByAccountPortraitDialog dialog = waitForDialog(LoginByAccountPortraitDialog.class);
        type(dialog, R.id.et_y_account_number, name);
        type(dialog, R.id.et_y_account_password, password);
        // Returns right after the click; the login itself completes later, which signIn waits for.
        click(dialog, R.id.btu_login_y_account);
    }

    /** Waits until the game has been told of a login. */
    public Completed waitForLogin() {
        // The result of until is not used here; the assertion below gives the failure message, and
        // the newest recorded login is returned.
        until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !logins.isEmpty();
            }
        });
        assertTrue("the game's loginCompleted is called", !logins.isEmpty());
        return logins.get(logins.size() - 1);
    }

    /** The pay results the game got with that status. */
    public int count(int status) {
        int n = 0;
        // The list is locked while iterating, as a synchronized list requires, so the count cannot
        // race a payCallBack being added.
        synchronized (payResults) {
            for (PayResult r : payResults) {
                if (r.status == status) {
                    n++;
                }
            }
        }
        return n;
    }

    /** Taps the row of the host's own feature menu (MainPortraitActivity's list) with the label. */
    public void clickMenu(String label) {
        ListView list = activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared with equals, so the adapter's items must be the label strings
            // themselves.
            if (label.equals(list.getAdapter().getItem(i))) {
                // Clicks with a fresh row built by getView, with both position and id set to i;
                // performItemClick returns true only when an item click listener is set.
                assertTrue(list.performItemClick(list.getAdapter().getView(i, null, list), i, i));
                return;
            }
        }
        throw new AssertionError("no menu row " + label);
    }

    /**
     * Opens the user centre with the host's menu key and returns it, with the window focus a
     * device gives the window that has just come up (the centre refreshes its red points then).
     */
    public UserCenterDialog openUserCentre() {
        // The menu key goes straight to onKeyDown, not through the window's key dispatch.
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        UserCenterDialog centre = waitForDialog(UserCenterDialog.class);
        // The focus change is sent by hand to the decor view, which passes it down to the centre's
        // views.
        centre.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        return centre;
    }

    /** Opens the user centre's wallet tab and waits until it shows the Y coins given. */
    public boolean walletShows(final double coins) {
        UserCenterDialog centre = showing(UserCenterDialog.class);
        if (centre == null) {
            centre = openUserCentre();
        }
        final UserCenterDialog dialog = centre;
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // tab returns null until the centre has built its tabs, so the wallet tab is
                // waited for before it is clicked.
                return tab(dialog, "钱包") != null;
            }
        }));
        assertTrue(tab(dialog, "钱包").performClick());
        return until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View money = dialog.findViewById(R.id.container).findViewById(R.id.tv_my_money);
                if (!shown(money)) {
                    return false;
                }
                try {
                    // Grouping commas are removed first, so "1,200.5" parses to 1200.5; the
                    // comparison is exact, so the shown value must equal coins as a double.
                    return Double.parseDouble(((TextView) money).getText().toString().replace(",", "")) == coins;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }

    /** The user centre's tab (menu entry) with the title, or null. */
    public static View tab(UserCenterDialog centre, String title) {
        // Each child of layout_user_center is one tab and must hold a tv_title, or contentEquals
        // meets a null.
        ViewGroup menu = centre.findViewById(R.id.layout_user_center);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView tabTitle = menu.getChildAt(i).findViewById(R.id.tv_title);
            if (title.contentEquals(tabTitle.getText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds or WAIT passes (see TestWait). */
    public static boolean until(TestWait.Condition condition) {
        // Every waiting helper in this class goes through here, with the 20-second WAIT.
        return TestWait.until(condition, WAIT);
    }

    /** Lets the given device time pass, a second a step, waiting for the backend's answers in between. */
    public static void pass(int seconds) {
        for (int i = 0; i < seconds; i++) {
            // idleFor advances the main looper's clock by one second and runs whatever fell due in
            // it, such as a poll timer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The condition never holds, so TestWait runs for the full 150 ms and lets the
            // backend's answers reach the looper before the next second; pass(20) thus takes about
            // 20 × 150 ms = 3 s of real time, plus the work done.
            TestWait.until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    return false;
                }
            }, 150);
        }
    }

    /** Waits until a dialog of the class shows, and returns the newest one. */
    public static <T extends Dialog> T waitForDialog(final Class<T> type) {
        // A one-element array, so the anonymous condition can hand back what it found.
        final Object[] found = new Object[1];
        assertTrue(type.getSimpleName() + " shows", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                found[0] = showing(type);
                return found[0] != null;
            }
        }));
        return type.cast(found[0]);
    }

    /** The newest showing dialog of the class, or null. */
    public static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Walked from the end, since the list is in the order dialogs were shown; dismissed
        // dialogs stay in it, hence the isShowing check.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog d = dialogs.get(i);
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /** Waits for a toast with the text. */
    public static boolean toastShown(final String text) {
        return until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // showedToast matches any toast shown so far in the test, including ones shown
                // before this call.
                return ShadowToast.showedToast(text);
            }
        });
    }

    public static void type(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        assertNotNull(field);
        // setText rather than typed keys, so key listeners see nothing, while text watchers still
        // fire.
        field.setText(text);
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        assertNotNull(view);
        // performClick returns true only when a click listener is set, so a view without one fails
        // here.
        assertTrue(view.performClick());
    }

    /**
     * A finger tap on the view: down and up in its middle. As on a device, a view focusable in
     * touch mode takes the focus on its first tap instead of a click.
     */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        // The middle of the view, in the view's own coordinates, as dispatchTouchEvent expects.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        // The same spot, 50 ms after the down event, with no meta keys.
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        // Both events go back to the pool only after they have been dispatched.
        down.recycle();
        up.recycle();
    }

    /**
     * The remote's right key on the dialog, as the window handles it on a device: the key ends
     * touch mode, the views get it, and when none takes it the focus moves right.
     */
    public static void pressRight(Dialog dialog) {
        View decor = dialog.getWindow().getDecorView();
        // ensureTouchMode is a hidden ViewRootImpl method reached by reflection; leaving touch
        // mode lets focused views show and move their focus.
        ReflectionHelpers.callInstanceMethod(decor.getViewRootImpl(), "ensureTouchMode",
                ReflectionHelpers.ClassParameter.from(boolean.class, false));
        if (!decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT))) {
            // Something in the dialog must hold the focus: findFocus returns null otherwise, and
            // the call on it fails.
            View next = decor.findFocus().focusSearch(View.FOCUS_RIGHT);
            if (next != null) {
                next.requestFocus(View.FOCUS_RIGHT);
            }
        }
        // The up event is sent whether or not a view took the down event.
        decor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
    }

    /** The windows on screen (activity, dialogs, the float button window...), newest last. */
    public static List<View> windows() {
        // mViews is a hidden field of WindowManagerGlobal that holds one root view per added
        // window, in the order they were added; it is copied so later window changes leave the
        // caller's list as it was.
        List<View> views = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        return new ArrayList<>(views);
    }

    /** The first view with the id in any window on screen, newest window first; null when none. */
    public static View findOnScreen(int id) {
        List<View> views = windows();
        for (int i = views.size() - 1; i >= 0; i--) {
            View view = views.get(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    /** The TextViews under the view whose text is the text given (any text: null). */
    public static List<TextView> textViews(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> into) {
        // A null text matches every TextView, including subclasses such as EditText and Button.
        if (view instanceof TextView && (text == null || text.equals(((TextView) view).getText().toString()))) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text, into);
            }
        }
    }

    /** The row of a list (the list's child) that holds the view. */
    public static View rowOf(View view) {
        // The view must lie inside a ListView; past the top of the tree the parent is not a View,
        // and the cast fails.
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row of the list whose text view shows the text; fails when there is none. */
    public static View row(ListView list, String text) {
        List<TextView> found = textViews(list, text);
        assertTrue("a row shows " + text, !found.isEmpty());
        // Returns the row of the first match in depth-first order.
        return rowOf(found.get(0));
    }

    /** Whether the view and all its parents are visible. */
    public static boolean shown(View view) {
        return view != null && view.isShown();
    }

    /**
     * Whether the view shows whole in its parent and its text (its hint while empty) fits in that
     * many lines of its width, a character taking up to the text size (the texts are Chinese).
     * Robolectric's default graphics do not measure glyphs (a character is 1 px wide), so each text
     * view of the window is first given the width of its text, as a device measures it, and the
     * window is laid out again: a row's texts then take their room from one another.
     */
    public static boolean reads(TextView view, int lines) {
        layOutTexts(view.getRootView());
        CharSequence text = view.getText().length() > 0 ? view.getText() : view.getHint();
        View parent = (View) view.getParent();
        // The room is the inner width, after padding and compound drawables.
        int room = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        // The view must lie whole within its parent's padded bounds; for example, 4 characters at
        // a 30 px text size need 120 px, which fits in 2 lines of an 80 px room (160 px) but not
        // of a 50 px room (100 px).
        return view.isShown() && view.getLeft() >= 0 && view.getRight() <= parent.getWidth() - parent.getPaddingRight()
                && text.length() * view.getTextSize() <= lines * room;
    }

    private static void layOutTexts(View root) {
        widen(root);
        // Measured EXACTLY at its current size, so the window keeps its size and only its children
        // share out the room again.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    private static void widen(View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
            // The width is characters times text size plus padding; for example, 3 characters at
            // 28 px with 8 px on each side give 84 + 16 = 100 px.
            int width = (int) ((text == null ? 0 : text.length()) * textView.getTextSize())
                    + textView.getTotalPaddingLeft() + textView.getTotalPaddingRight();
            // The minimum width is only ever raised, never lowered, so repeated layouts keep the
            // same widths; the change stays on the views.
            if (textView.getMinWidth() < width) {
                textView.setMinWidth(width);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                widen(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The texts of the user centre's gift, coupon and settings pages and of its account page that
     * show but do not read in three lines (see reads): each page chosen as a remote does, once it
     * shows what it loads.
     */
    public static List<String> unreadPages(final UserCenterDialog centre) {
        final View container = centre.findViewById(R.id.container);
        assertTrue("the menu shows its tabs", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return tab(centre, "设置") != null;
            }
        }));
        List<String> unread = new ArrayList<>();
        // Each entry gives the tab title to focus (null for the account page, reached through
        // rl_userinfo) and a text that shows once that page has loaded.
        String[][] pages = {{"礼包", "新手礼包"}, {"优惠券", "全部游戏"}, {"设置", "注销账号"}, {null, "已认证"}};
        for (final String[] page : pages) {
            // The page is chosen by requesting focus rather than clicking, as a remote's focus
            // move chooses it.
            assertTrue((page[0] == null ? centre.findViewById(R.id.rl_userinfo) : tab(centre, page[0])).requestFocus());
            assertTrue(page[1] + " shows", until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    List<TextView> found = textViews(container, page[1]);
                    return !found.isEmpty() && shown(found.get(0));
                }
            }));
            layOutTexts(container.getRootView());
            for (TextView text : textViews(container, null)) {
                // Texts that are empty and have no hint are skipped; every other shown text must
                // fit in 3 lines.
                if (text.isShown() && (text.length() > 0 || text.getHint() != null) && !reads(text, 3)) {
                    // Labelled with the tab's title, or "账号" for the account page.
                    unread.add((page[0] == null ? "账号" : page[0]) + ": " + text.getText());
                }
            }
        }
        return unread;
    }

    /** The names of the pay types the cashier's grid offers, in order. */
    public static List<String> payTypeNames(Dialog cashier) {
        List<String> names = new ArrayList<>();
        GridView grid = (GridView) cashier.findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a fresh row, so the names come from the
            // adapter, including rows not laid out on screen.
            View row = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString());
        }
        return names;
    }

    /** Taps the cashier's pay type of that name. */
    public static void tapPayType(final Dialog cashier, final String name) {
        // the rows are dimmed and swallow taps until the cashier has its price (coupons answered)
        assertTrue("the cashier offers " + name, until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View row = payRow(cashier, name);
                return row != null && row.getAlpha() == 1f;
            }
        }));
        // The click goes to pll_click in a fresh row from the adapter, not in the on-screen cell,
        // so it relies on getView attaching the click handling to every row it builds.
        payRow(cashier, name).findViewById(R.id.pll_click).performClick();
    }

    private static View payRow(Dialog cashier, String name) {
        GridView grid = (GridView) cashier.findViewById(R.id.fgv_pay_type);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View row = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) row.findViewById(R.id.tv_pay_name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /**
     * A call to the backend stand-in from outside the SDK (the phone app, or the backend's own
     * side): a form POST to the path on the main port; returns the JSON answer.
     */
    public static JsonObject backendPost(String path, String form) {
        try {
            // The path is appended after a "/", so it is given without a leading slash.
            URL url = new URL("http://" + BackendStandIn.HOST + ":" + BackendStandIn.PORT_MAIN + "/" + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(form.getBytes(StandardCharsets.UTF_8));
            out.close();
            // getInputStream throws for an HTTP error status, which becomes an AssertionError
            // below; the answer must also be a JSON object, or getAsJsonObject throws.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The answer is decoded as UTF-8, whatever charset the response declares.
            return JsonParser.parseString(new String(body.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
