package com.lordalia.stvgamesdk.plugin.windows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserCenterDialogTest extends LoginHost.BackendTest {

    /**
     * The backend lists messageBox, wallet, giftPackage, coupon, sync, points, questionnaire, help
     * and setting (in rank order). Sync shows since the game has a drainage entry and the test
     * device (no camera, GPS or telephony) is a TV; help needs a customer service QR code (none is
     * configured); points and questionnaire have no page in the dialog.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
    public void menuKeyOpensTheUserCentreWithTheConfiguredTabsATabShowsItsPageAndMenuClosesIt() {
        LoginHost host = LoginHost.signIn("test001", "test123");
        host.waitForLogin();
        // (the visitor check the login ends with has its answer)
        LoginHost.pass(3);
        // the host's menu key
        final UserCenterDialog dialog = host.openUserCentre();
        final ViewGroup menu = dialog.findViewById(R.id.layout_user_center);
        final List<String> expected = Arrays.asList("消息", "钱包", "礼包", "优惠券", "同步账号", "设置");
        LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return titles(menu).equals(expected);
            }
        });
        assertEquals(expected, titles(menu));
        for (int i = 0; i < menu.getChildCount(); i++) {
            assertTrue(LoginHost.shown(menu.getChildAt(i)));
        }
        // (on the phone the first tabs fit in the menu column under the user row)
        assertTrue("the menu column has room for the tabs", menu.getChildAt(0).getHeight() > 0);
        TextView userName = dialog.findViewById(R.id.tv_user_name);
        assertTrue("the signed-in user's nickname shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return "测试玩家".contentEquals(userName.getText());
            }
        }));

        // the page area shows from the start (no IM mode keeps it hidden)
        final View container = dialog.findViewById(R.id.container);
        assertTrue(LoginHost.shown(container));

        // choosing (clicking) the gift tab shows the gift page with the backend's packages
        assertTrue(LoginHost.tab(dialog, "礼包").performClick());
        assertTrue("the gift page lists the packages", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !LoginHost.textViews(container, "新手礼包").isEmpty()
                        && LoginHost.shown(LoginHost.textViews(container, "新手礼包").get(0));
            }
        }));
        assertTrue("a package's name reads", LoginHost.reads(LoginHost.textViews(container, "新手礼包").get(0), 1));

        // moving the focus (a remote's arrows) to the wallet tab swaps the page
        assertTrue(LoginHost.tab(dialog, "钱包").requestFocus());
        assertTrue("the wallet page shows in place of the gift page", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(container.findViewById(R.id.tv_my_money));
            }
        }));
        assertFalse(LoginHost.shown(LoginHost.textViews(container, "新手礼包").get(0)));

        // on the phone the page has the wider share beside the menu, and the remote's right key
        // (held back for 300 ms after a move in the menu) enters it
        assertTrue(container.getWidth() > dialog.getWindow().getDecorView().getWidth() / 2);
        assertTrue("the balance reads", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                TextView money = container.findViewById(R.id.tv_my_money);
                return money.length() > 0 && LoginHost.reads(money, 1);
            }
        }));
        LoginHost.pass(3);
        LoginHost.pressRight(dialog);
        assertTrue("the focus is on the wallet page", container.hasFocus());

        // test001 is a bound account (it has a phone): its name, not the visitor hint, and the
        // user row opens its account page, not the visitor page
        assertTrue(LoginHost.shown(userName));
        assertFalse(LoginHost.shown(dialog.findViewById(R.id.tv_visitor_hint)));
        LoginHost.tap(dialog.findViewById(R.id.rl_userinfo));
        assertTrue("the account page shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.shown(container.findViewById(R.id.rl_bind_phone));
            }
        }));
        assertFalse(LoginHost.shown(container.findViewById(R.id.tv_visitor_account)));
        // on the phone every text of the gift, coupon, settings and account pages is drawn and reads
        assertEquals(Collections.<String>emptyList(), LoginHost.unreadPages(dialog));
        // the menu key closes the user centre again
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        assertTrue("the menu key closes the user centre", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !dialog.isShowing();
            }
        }));
    }

    @Test
    public void whenTheGameNoticeCannotBeFetchedTheUserCentreStillGetsItsMenu() throws Exception {
        LoginHost host = LoginHost.signIn("test001", "test123");
        host.waitForLogin();
        LoginHost.pass(3);
        // no notice kept from the login (as after a game switch), and the backend is unreachable
        NoticeManager.getInstance().releaseNotice();
        BackendStandIn.stop();
        try {
            final UserCenterDialog dialog = host.openUserCentre();
            assertTrue("the menu shows its tabs", LoginHost.until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    return LoginHost.tab(dialog, "设置") != null;
                }
            }));
        } finally {
            BackendStandIn.start();
        }
    }

    /** A tab chosen while the game's activity finishes opens no user centre and later crashes nothing. */
    @Test
    public void aTabChosenWhileTheGameFinishesOpensNothing() {
        LoginHost host = LoginHost.start();
        UserCenterDialog.releaseUserCenter();
        host.activity.finish();
        UserCenterDialog.showSelectItem("wallet", false);
        LoginHost.pass(1);
        assertNull(UserCenterDialog.getUserCenterDialog());
    }

    private static List<String> titles(ViewGroup menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            titles.add(((TextView) menu.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return titles;
    }
}
