/*
 * Drives CountSyncWindow and the user centre's sync page against the backend through LoginHost.
 * Each test signs test001 in, gets a sync code on screen, then posts a scan of the code's event id
 * as the phone app would. showSyncCode reads the window's url_orginal field by reflection until it
 * is set, and scanOnThePhone parses eventId out of that URL, so a scan can only be posted after
 * the window has fetched its code. The outcome is judged from host.logoutSuccesses, the stored
 * user token and the window's state, which tell whether the window's polling saw the scan. The
 * last test reaches the same flow from the user centre and reads the event id from QrViewManager
 * instead.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.QrViewManager;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * Account sync by QR code (CountSyncWindow, opened from the user centre): the signed-in device
 * shows a code and polls the backend; the phone app scans it and is signed in to the account, and
 * this device then signs out. Polling stops when the window closes.
 */
@RunWith(RobolectricTestRunner.class)
public class QrSyncLoginTest extends LoginHost.BackendTest {

    /** Opens the sync window as the user centre's item does and returns what its QR code holds. */
    private static String showSyncCode(final CountSyncWindow window) {
        // The code arrives asynchronously after show(), so the field is polled until it is
        // non-null rather than read once, which would race the request.
        window.show();
        // A one-element array lets the anonymous Condition hand the value out, because captured
        // locals must be effectively final.
        final String[] url = new String[1];
        assertTrue("the window shows a sync code", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The field is looked up by its name as spelled in CountSyncWindow; renaming that
                // field breaks this lookup at run time, not at compile time.
                String original = ReflectionHelpers.getField(window, "url_orginal");
                url[0] = original;
                return original != null;
            }
        }));
        // Holds the last non-null read; if the wait timed out, assertTrue has already failed the
        // test.
        return url[0];
    }

    /** Runs the main looper for the time given (nothing to wait for: polling must stay quiet). */
    private static void runFor(long millis) {
        // The condition turns true only once the wall clock passes end, so TestWait.until keeps
        // running the looper for the whole span; the limit of millis + 1000 leaves one spare
        // second so the wait's own limit cannot end it before end is reached.
        final long end = System.currentTimeMillis() + millis;
        TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return System.currentTimeMillis() > end;
            }
        }, millis + 1000);
    }

    /** The phone app scans the code: it reads the event id and posts it to the scan endpoint. */
    private static JsonObject scanOnThePhone(String url) {
        // For "...?eventId=abc&x=1", indexOf finds "eventId=", substring starts just after its 8
        // characters giving "abc&x=1", and split("&")[0] keeps "abc". A bare "eventId=abc" also
        // works, since the key is then found at index 0.
        String eventId = url.substring(url.indexOf("eventId=") + "eventId=".length()).split("&")[0];
        // The id goes as a form body to the scan endpoint, and the backend's JSON answer is
        // returned for the caller to check.
        return LoginHost.backendPost("game-center/login/appQrcodeScan", "eventId=" + eventId);
    }

    @Test
    public void scanOnThePhoneEndsPollingAndSignsThisDeviceOut() {
        final LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        host.waitForLogin();
        // Built on the signed-in activity, the way the user centre's item opens it.
        final CountSyncWindow window = new CountSyncWindow(host.activity);
        String url = showSyncCode(window);

        JsonObject phone = scanOnThePhone(url);
        // Code 200 means the backend accepted the scan; data.xyAccount names the account the phone
        // is now signed in to, xy100001 for test001.
        assertEquals(200, phone.get("code").getAsInt());
        assertEquals("the phone is signed in to this account", "xy100001",
                phone.getAsJsonObject("data").get("xyAccount").getAsString());

        // Exactly one logout success is expected: the window's poll sees the scan and signs this
        // device out once.
        assertTrue("polling sees the scan and the game hears of the logout", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logoutSuccesses == 1;
            }
        }));
        assertTrue(LoginHost.toastShown("账号已同步到手机"));
        assertFalse(window.isShowing());
        // Signing out leaves the stored user token empty.
        assertEquals("", InitInfo.getUserTk(host.activity));
        // the game asks for a login again, as MainPortraitActivity does on logoutSuccess
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
    }

    @Test
    public void closingTheWindowStopsPolling() {
        final LoginHost host = LoginHost.start();
        host.logInByAccount("test001", "test123");
        // The token is kept so the end of the test can show it was not cleared.
        String token = host.waitForLogin().token;
        CountSyncWindow window = new CountSyncWindow(host.activity);
        String url = showSyncCode(window);
        // Dismissing the window is what must stop the polling.
        window.dismiss();
        // a query already on its way when the window closed is still answered (not scanned yet)
        runFor(4000);

        // The scan is posted only now, after any earlier query has already been answered, so an
        // answer of "not scanned" cannot be mistaken for polling that stopped.
        assertEquals(200, scanOnThePhone(url).get("code").getAsInt());
        // two polling rounds (one every 2 s) would have seen the scan
        runFor(5000);
        // No logout, the same token and a logged-in Launcher together show that no poll ran after
        // dismiss.
        assertEquals("this device stays signed in", 0, host.logoutSuccesses);
        assertEquals(token, InitInfo.getUserTk(host.activity));
        assertTrue(Launcher.getInstance().isLogin());
    }

    /**
     * On a TV (the test device) the game's drainage entry offers the user centre's sync page; the
     * phone app opened from its code scans the sync event in it, and this device signs out.
     */
    @Test
    public void theTvUserCentreOffersTheSyncPageAndItsCodeSyncsTheAccountToThePhone() {
        // signIn logs test001 in and returns the host once the login is done.
        final LoginHost host = LoginHost.signIn("test001", "test123");
        final UserCenterDialog centre = host.openUserCentre();
        // The user centre fills its tabs asynchronously, so tab returns null until the sync tab
        // has been added.
        assertTrue("the user centre offers the sync page", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.tab(centre, "同步账号") != null;
            }
        }));
        assertTrue(LoginHost.tab(centre, "同步账号").performClick());
        assertTrue("the sync page shows its code", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The code image sits inside the page container; a BitmapDrawable shows the QR
                // bitmap has been drawn, not just that the view is visible.
                ImageView code = centre.findViewById(R.id.container).findViewById(R.id.iv_qr_code);
                return LoginHost.shown(code) && code.getDrawable() instanceof BitmapDrawable;
            }
        }));
        // The page keeps its event id in the QrViewManager singleton; it is read by field name, so
        // renaming mEventId breaks this line at run time.
        String eventId = ReflectionHelpers.getField(QrViewManager.getInstance(), "mEventId");
        // Prefixing "eventId=" lets scanOnThePhone find the key at index 0 and take the rest as
        // the id.
        assertEquals(200, scanOnThePhone("eventId=" + eventId).get("code").getAsInt());
        assertTrue("the page's polling sees the scan", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return host.logoutSuccesses == 1;
            }
        }));
        assertEquals("", InitInfo.getUserTk(host.activity));
    }
}
