/*
 * Follows a coupon from the mall to the cashier and then to a later launch. The test receives the
 * free coupon, checks that a second receive is refused and does not duplicate it in my coupons,
 * and shows that a 6元 order gets no discount while a 30元 order is cut to 25 through StvPay.
 * Finally it relaunches and expects the user centre's coupon tab to open on my coupons. Mall lists
 * are read by asking their adapters for fresh row views, and cashier amounts are read from its
 * text views, so every check polls until the asynchronous loads settle.
 */
package com.lordalia.stvgamesdk.plugin.module.couponmodule;

import static com.lordalia.stvgamesdk.plugin.LoginHost.until;
import static com.lordalia.stvgamesdk.plugin.LoginHost.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.ToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Coupons against the backend stand-in (a free 5元 coupon for orders from 30元, once per user):
 * received in the coupon mall, listed in my coupons, and taken off the price by the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponMallTest extends LoginHost.BackendTest {

    /**
     * Reassigned by the relaunch near the end of the test.
     */
    private LoginHost game;

    @Test
    public void aFreeCouponIsReceivedOnceListedAsMineAndTakenOffAnOrderItFits() {
        game = LoginHost.signIn("test001", "test123");
        game.waitForLogin();
        // as the portrait user centre opens it
        UserCouponMallPortrait mall = new UserCouponMallPortrait(game.activity);
        mall.show();
        final ListView center = (ListView) mall.findViewById(R.id.lv_compon_mall);
        final ListView mine = (ListView) mall.findViewById(R.id.lv_coupon_mine);
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // The mall lists two coupons; only the first, the free one, is used below.
                return center.getAdapter().getCount() == 2;
            }
        }));
        // getView with a null convertView inflates a new row from the adapter's current data. The
        // rows are not attached to the list, so they are only used for reading and clicking.
        View free = center.getAdapter().getView(0, null, center);
        assertEquals("the free coupon is offered to receive", "领取", text(free, R.id.tv_desc));
        assertEquals("5", text(free, R.id.tv_money));
        assertEquals(0, mine.getAdapter().getCount());

        // The click goes to the row layout, not to the receive label, because the row is what
        // carries the receive action here.
        free.findViewById(R.id.rl_discount_coupon_layout).performClick();
        ToastDialog received = waitForDialog(ToastDialog.class);
        assertEquals("领取成功", text(received.getWindow().getDecorView(), R.id.tv_title));
        assertTrue("my coupons list it", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return mine.getAdapter().getCount() == 1;
            }
        }));
        assertEquals("5", text(mine.getAdapter().getView(0, null, mine), R.id.tv_money));
        received.dismiss();

        // a second receive is refused: one per user
        center.getAdapter().getView(0, null, center).findViewById(R.id.rl_discount_coupon_layout).performClick();
        ToastDialog refused = waitForDialog(ToastDialog.class);
        assertEquals("该代金券已领取", text(refused.getWindow().getDecorView(), R.id.tv_title));
        // Time is let pass before the count is checked, so an asynchronous refresh after the
        // refusal would have had the chance to add a duplicate.
        LoginHost.pass(2);
        assertEquals(1, mine.getAdapter().getCount());
        refused.dismiss();
        mall.dismiss();

        // the game's 6元 order is below the coupon's 30元: nothing off
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        assertTrue(shows(cashier, "无可用优惠", "6"));
        // The cashier is cancelled and time passes before the next order, so the next
        // waitForDialog finds the new cashier and not this one.
        cashier.findViewById(R.id.btn_cancel).performClick();
        LoginHost.pass(1);

        // a 30元 order: the cashier takes the coupon's 5元 off, and the QR code asks for the rest
        Launcher.getInstance().stvPay(order(30));
        cashier = waitForDialog(PaySelectModeDialog.class);
        assertTrue(shows(cashier, "5元代金券", "25"));
        // The cash fee in the pay info is 30 minus the coupon's 5. The QR dialog must then ask for
        // that same 25.
        assertEquals(25.0, StvPay.getmPayInfos().getCashFee(), 0.001);
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);
        PhoneQRDialog qr = waitForDialog(PhoneQRDialog.class);
        assertEquals("25", text(qr.getWindow().getDecorView(), R.id.tv_pay_value));

        // the next launch: the account holds a usable coupon, so the user centre's coupon page
        // (where the float button's usable-coupon tip leads) opens on my coupons
        game = LoginHost.start();
        waitForDialog(SwitchAccountDialog.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        game.waitForLogin();
        final UserCenterDialog centre = game.openUserCentre();
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return LoginHost.tab(centre, "优惠券") != null;
            }
        }));
        View couponTab = LoginHost.tab(centre, "优惠券");
        // The tab is focused before it is clicked; both calls must return true for the test to
        // continue.
        assertTrue(couponTab.requestFocus() && couponTab.performClick());
        assertTrue("my coupons show", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View page = centre.findViewById(R.id.container).findViewById(R.id.lv_coupon_mine);
                // The test walks up from my-coupons list to the nearest ViewPager. Page index 1 is
                // the page that holds that list, and the loop stops at null if no pager encloses
                // it.
                while (page != null && !(page instanceof ViewPager)) {
                    page = (View) page.getParent();
                }
                return LoginHost.shown(page) && ((ViewPager) page).getCurrentItem() == 1;
            }
        }));
    }

    /**
     * Reads a text view's text. It fails with an exception if the id is missing or the view is not
     * a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the cashier shows the discount and the amount to pay. */
    private static boolean shows(final PaySelectModeDialog cashier, final String discount, final String toPay) {
        // Both the discount label and the amount to pay must match in the same poll.
        return until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                View root = cashier.getWindow().getDecorView();
                return discount.equals(text(root, R.id.tv_discount)) && toPay.equals(text(root, R.id.tv_actual));
            }
        });
    }

    /** A game order as MainPortraitActivity.toPay builds one, for the amount given. */
    private static StvPayInfo order(double yuan) {
        // The current time in milliseconds serves as both order id and goods id, so orders made at
        // different moments get different ids.
        String id = String.valueOf(System.currentTimeMillis());
        StvPayInfo info = new StvPayInfo();
        info.setOrderId(id);
        info.setGoodsId(id);
        info.setTotalFee(yuan);
        info.setNotifyUrl("http://ww.777.com");
        info.setBody("测试下单支付项");
        info.setDetail("测试下单支付项");
        info.setAttach(String.valueOf(Launcher.mAppId));
        info.setCpName("测试");
        info.setTvOrPhone("Phone");
        info.setPayType(0);
        // The cash fee starts equal to the total, with no discount; the cashier applies the coupon
        // itself.
        info.setCashFee(yuan);
        info.setDiscountFee(0);
        return info;
    }
}
