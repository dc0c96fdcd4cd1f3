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
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host for the user-centre tests: MainPortraitActivity started as the game starts it and
 * signed in the way a user does it (the account button of the login dialog, then the account
 * login dialog), plus small lookups of what is on screen.
 */
public final class CenterHost {

    public static final long WAIT = 15000;

    public final MainPortraitActivity activity;

    private CenterHost(MainPortraitActivity activity) {
        this.activity = activity;
    }

    /** Starts the host activity and signs in with the account and password given. */
    public static CenterHost signIn(String account, String password) {
        // The float button and the user centre are process-wide singletons: drop the ones an
        // earlier test's activity left behind, so this activity gets its own.
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.releaseUserCenter();
        final CenterHost host = new CenterHost(Robolectric.buildActivity(MainPortraitActivity.class).setup().get());
        Dialog choice = waitForDialog(LoginTouchPortraitDialog.class);
        click(choice, R.id.login_account);
        Dialog login = waitForDialog(LoginByAccountPortraitDialog.class);
        type(login, R.id.et_y_account_number, account);
        type(login, R.id.et_y_account_password, password);
        click(login, R.id.btu_login_y_account);
        assertTrue(account + " is signed in and the float button shows", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return Launcher.getInstance().getUserLogin().isLoginComplete()
                        && !InitInfo.getUserTk(host.activity).isEmpty()
                        && FloatMenuBtnWindow.isFloatShowing();
            }
        }));
        return host;
    }

    /**
     * Opens the user centre with the host's menu key and returns it, with the window focus a
     * device gives the window that has just come up (the centre refreshes its red points then).
     */
    public UserCenterDialog openUserCentre() {
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        UserCenterDialog centre = waitForDialog(UserCenterDialog.class);
        centre.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        return centre;
    }

    /** The user centre's tab (menu entry) with the title, or null. */
    public static View tab(UserCenterDialog centre, String title) {
        ViewGroup menu = centre.findViewById(R.id.layout_user_center);
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView tabTitle = menu.getChildAt(i).findViewById(R.id.tv_title);
            if (title.contentEquals(tabTitle.getText())) {
                return menu.getChildAt(i);
            }
        }
        return null;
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
                    return Double.parseDouble(((TextView) money).getText().toString().replace(",", "")) == coins;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
    }

    /** Taps the entry of the host's own feature menu (MainPortraitActivity's list) with the label. */
    public void menu(String label) {
        ListView list = activity.findViewById(R.id.lv_menu);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                assertTrue(list.performItemClick(list.getAdapter().getView(i, null, list), i, i));
                return;
            }
        }
        throw new AssertionError("no menu entry " + label);
    }

    /** Runs the main looper until the condition holds or WAIT passes. */
    public static boolean until(TestWait.Condition condition) {
        return until(condition, WAIT);
    }

    /**
     * Runs the main looper until the condition holds or the time passes. The looper's clock moves
     * on with the real time, so what the program posts with a delay (the user centre's page
     * switch, the marquee's end) runs when it would on a device.
     */
    public static boolean until(TestWait.Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        while (true) {
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(1, now - last)));
            last = now;
            if (condition.holds()) {
                return true;
            }
            if (now > end) {
                return false;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Waits until a dialog of the class shows, and returns the newest one. */
    public static <T extends Dialog> T waitForDialog(final Class<T> type) {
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

    /**
     * A finger tap on the view: down and up in its middle. As on a device, a view focusable in
     * touch mode takes the focus on its first tap instead of a click.
     */
    public static void tap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0);
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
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

    /** The windows on screen (activity, dialogs, the float button window...), newest last. */
    public static List<View> windows() {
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

    /** The TextViews under the view whose text is the text given. */
    public static List<TextView> textViews(View root, String text) {
        List<TextView> found = new ArrayList<>();
        collect(root, text, found);
        return found;
    }

    private static void collect(View view, String text, List<TextView> into) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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
        while (!(view.getParent() instanceof ListView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The row of the list whose text view shows the text; fails when there is none. */
    public static View row(ListView list, String text) {
        List<TextView> found = textViews(list, text);
        assertTrue("a row shows " + text, !found.isEmpty());
        return rowOf(found.get(0));
    }

    /** Whether the view and all its parents are visible. */
    public static boolean shown(View view) {
        return view != null && view.isShown();
    }
}
