/*
 * Runs the gift-package flow against the backend. The test signs in, answers the login gift
 * notice, and receives the in-stock package from its detail dialog. The code must show, land on
 * the clipboard, mark the row as received and appear under my gifts. The sold-out package is then
 * checked in its list row and in its detail dialog, including the backend's refusal when a receive
 * is forced. A final relaunch confirms that the notice stops once the package has been received.
 * List rows are found by their text through LoginHost.row, and every check polls because lists and
 * dialogs load asynchronously.
 */
package com.lordalia.stvgamesdk.plugin.module.giftmoudle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.GiftCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameGiftPackageDialogTest extends LoginHost.BackendTest {

    /**
     * The backend offers 新手礼包 (in stock) and 至尊礼包 (none left); a login brings the login gift
     * notice until the account has received 新手礼包.
     */
    @Test
    public void receivingAPackageGivesItsCodeWhichShowsInMyGiftsAndAPackageNoneIsLeftOfIsRefused() {
        // test002 is used because, according to the test's javadoc, the gift notice shows only
        // until the account has received the package.
        LoginHost host = LoginHost.signIn("test002", "test123");
        // the first login brings the login gift notice; 领取 opens the gift centre
        LoginHost.click(LoginHost.waitForDialog(GiftDialog.class), R.id.btn_ok);
        LoginHost.waitForDialog(GiftCenterDialog.class);
        host.clickMenu("游戏礼包");
        final GameGiftPackageDialog gifts = LoginHost.waitForDialog(GameGiftPackageDialog.class);
        final ListView centre = gifts.findViewById(R.id.lv_gift_package_center_list);
        assertTrue("the package list shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !LoginHost.textViews(centre, "新手礼包").isEmpty() && !LoginHost.textViews(centre, "至尊礼包").isEmpty();
            }
        }));

        // receive 新手礼包 in its detail dialog
        assertTrue(LoginHost.row(centre, "新手礼包").findViewById(R.id.btn_get_gift).performClick());
        final GameGiftPackageDetailDialog detail = LoginHost.waitForDialog(GameGiftPackageDetailDialog.class);
        final Button receive = detail.findViewById(R.id.btn_get_gift);
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The detail loads asynchronously, so the test waits for it to show this package's
                // name before checking the button.
                return "新手礼包".contentEquals(((TextView) detail.findViewById(R.id.tv_gift_package_name)).getText());
            }
        }));
        assertTrue(receive.isEnabled());
        assertTrue(receive.performClick());
        assertTrue(LoginHost.toastShown("领取成功"));
        final TextView code = detail.findViewById(R.id.tv_gift_package_code);
        assertTrue("the detail shows the package's code", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The code must be "GIFT" followed by 10 uppercase hex characters, and it must
                // also be visible.
                return code.getText().toString().matches("GIFT[0-9A-F]{10}") && LoginHost.shown(code);
            }
        }));
        String giftCode = code.getText().toString();
        ClipboardManager clipboard = (ClipboardManager) host.activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // After the receive, the clipboard's first item must equal the code shown.
        assertEquals("the code is copied for the game", giftCode, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue("the list now marks the package received", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The row's label turns to "查看" once the package is received, so the list must
                // refresh after the receive in the detail.
                return !LoginHost.textViews(LoginHost.row(centre, "新手礼包"), "查看").isEmpty();
            }
        }));

        // my gifts list the package with its code
        assertTrue(gifts.findViewById(R.id.tv_my_gift_package).performClick());
        final ListView mine = gifts.findViewById(R.id.lv_my_gift_package_list);
        assertTrue("my gifts show the code received", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(mine) && !LoginHost.textViews(mine, "礼包码：" + giftCode).isEmpty();
            }
        }));
        // Only received packages appear under my gifts, so the sold-out package must be absent.
        assertTrue(LoginHost.textViews(mine, "至尊礼包").isEmpty());

        // 至尊礼包 has none left: its button is off, and the backend refuses a receive of it
        assertTrue(gifts.findViewById(R.id.tv_gift_package_center).performClick());
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(centre) && !LoginHost.textViews(centre, "至尊礼包").isEmpty();
            }
        }));
        View soldOut = LoginHost.row(centre, "至尊礼包").findViewById(R.id.btn_get_gift);
        assertFalse(soldOut.isEnabled());
        assertEquals("已领完", ((Button) soldOut).getText().toString());
        View soldOutRow = LoginHost.row(centre, "至尊礼包");
        // The list position of the sold-out row is used, so the item click opens a detail even
        // though the row's button is disabled.
        int position = centre.getPositionForView(soldOutRow);
        assertTrue("tapping the row opens its detail", centre.performItemClick(soldOutRow, position, position));
        final GameGiftPackageDetailDialog none = LoginHost.waitForDialog(GameGiftPackageDetailDialog.class);
        final Button refused = none.findViewById(R.id.btn_get_gift);
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return "已领完".contentEquals(refused.getText());
            }
        }));
        assertFalse(refused.isEnabled());
        // a receive that is sent all the same (as from a detail opened before the last one went)
        refused.performClick();
        assertTrue("the backend's refusal is shown", LoginHost.toastShown("礼包已领完"));
        // A refused receive must leave the code field empty.
        assertTrue(((TextView) none.findViewById(R.id.tv_gift_package_code)).getText().toString().isEmpty());

        // 新手礼包 received: the next launch's login (the saved token's) brings no gift notice
        LoginHost.start();
        assertTrue(LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return Launcher.getInstance().isLogin() && Launcher.getInstance().getUserLogin().isLoginComplete();
            }
        }));
        // The notice must not appear within 3 s of the completed login, so the assertion expects
        // the wait to time out.
        assertFalse(TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.showing(GiftDialog.class) != null;
            }
        }, 3000));
    }
}
