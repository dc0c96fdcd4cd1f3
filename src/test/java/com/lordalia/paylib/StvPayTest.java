/*
 * Drives the game's pay-test menu row through the cashier dialog against BackendStandIn, with
 * test001 signed in by the @Before before each test. Once the cashier shows, each test reads the
 * order id from StvPay.getmPayInfos. It then checks the backend's view of that order with
 * BackendStandIn.orderStatus, the callbacks recorded in game.payResults, and which dialogs still
 * show. Time moves with pass(), which idles the main looper one device second at a time, and with
 * until(), which runs the looper until a condition holds or WAIT runs out. LoginHost.BackendTest
 * starts the backend once for the class and resets the game's static state after each test.
 */
package com.lordalia.paylib;

import static com.lordalia.stvgamesdk.plugin.LoginHost.pass;
import static com.lordalia.stvgamesdk.plugin.LoginHost.showing;
import static com.lordalia.stvgamesdk.plugin.LoginHost.until;
import static com.lordalia.stvgamesdk.plugin.LoginHost.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The game's "测试支付" (MainPortraitActivity.payTest -> Launcher.stvPay) through the cashier,
 * against the backend stand-in, where no billing service pays: only the test's own payOrder does.
 */
@RunWith(RobolectricTestRunner.class)
public class StvPayTest extends LoginHost.BackendTest {

    private LoginHost game;

    @Before
    public void logIn() {
        // signIn returns once the SDK holds the session and the float button shows; waitForLogin
        // then waits for the game's own loginCompleted, so the pay is started for a fully
        // logged-in account.
        game = LoginHost.signIn("test001", "test123");
        game.waitForLogin();
    }

    @Test
    public void testPayShowsTheCashierWithTheConfiguredPayTypesForAnOrderOnTheBackend() {
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);

        assertEquals("the order is registered, unpaid, on the backend",
                0, BackendStandIn.orderStatus(StvPay.getmPayInfos().getOrderId()));
        // The cashier labels the price with the unit, while the QR dialog later shows the bare
        // number "6" for the same order.
        assertEquals("6元", ((TextView) cashier.findViewById(R.id.tv_money)).getText().toString());
        // the wallet is switched on for the game; no WeChat or QQ app id is configured, so their
        // app payments are not offered, only their QR codes
        assertEquals(Arrays.asList(PaySelectModeDialog.PAY_TYPE_Y_COIN, "花呗", "花呗分期", "支付宝", "支付宝二维码",
                "微信二维码", "QQ二维码", "京东白条支付"), LoginHost.payTypeNames(cashier));
        // each name reads in its cell of the three-column grid, at 320 px wide
        GridView grid = cashier.findViewById(R.id.fgv_pay_type);
        // Only the cells the grid has laid out as children are checked, which can be fewer than
        // the adapter's count; each must fit in two lines by LoginHost.reads.
        for (int i = 0; i < grid.getChildCount(); i++) {
            assertTrue(LoginHost.reads((TextView) grid.getChildAt(i).findViewById(R.id.tv_pay_name), 2));
        }
        // payResults is filled only by the recorder in front of the SDKInterface, so an empty list
        // means no payCallBack has reached the game.
        assertTrue("the game is told nothing yet", game.payResults.isEmpty());
    }

    @Test
    public void qrPayIsReportedToTheGameOnceAndOnlyAfterTheBackendHasItPaid() throws Exception {
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        // Taken before any tap, because the same id is later passed to payOrder and compared with
        // the attach of the reported result.
        String orderId = StvPay.getmPayInfos().getOrderId();

        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);
        final PhoneQRDialog qr = waitForDialog(PhoneQRDialog.class);
        final ImageView code = (ImageView) qr.findViewById(R.id.iv_pay_mode_code);
        // The code image may not be visible when the dialog first shows, so the bitmap is read
        // only after the view becomes visible.
        assertTrue("the QR code is shown", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return code.getVisibility() == View.VISIBLE;
            }
        }));
        // scan turns the bitmap back into its text; the URL must point at BackendStandIn's host,
        // on port 8084, with the trade-number query.
        String scanned = scan(((BitmapDrawable) code.getDrawable()).getBitmap());
        assertTrue(scanned, scanned.startsWith("http://" + BackendStandIn.HOST + ":8084/syhd-pay-gateway/pay?xiaoyTradeNo="));
        assertEquals("6", ((TextView) qr.findViewById(R.id.tv_pay_value)).getText().toString());

        // Twenty device seconds give the polling several turns; none may report while the backend
        // still holds the order as unpaid.
        pass(20);
        assertEquals("polling an unpaid order tells the game nothing", 0, game.payResults.size());
        assertTrue(qr.isShowing());

        // Marks the order paid on the backend; the true result is asserted, so a failed mark is
        // not mistaken for a polling fault.
        assertTrue(BackendStandIn.payOrder(orderId));
        assertTrue("the next poll tells the game of the payment", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                // count(0) counts callbacks whose status is 0, a completed payment.
                return game.count(0) > 0;
            }
        }));
        // Another twenty seconds after the first report, so a second report from a later poll
        // would show in the size check below.
        pass(20);
        assertEquals("told once, with the order", 1, game.payResults.size());
        // The attach of the reported result carries the order id the cashier was opened with.
        assertEquals(orderId, game.payResults.get(0).attach);
        assertNull("the QR code closes", showing(PhoneQRDialog.class));
        assertNull("the cashier closes", showing(PaySelectModeDialog.class));
    }

    @Test
    public void cancellingTheCashierTellsTheGameAndStopsPolling() {
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        String orderId = StvPay.getmPayInfos().getOrderId();
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_WECHAT_QR);
        PhoneQRDialog qr = waitForDialog(PhoneQRDialog.class);
        // Lets some device time pass with the QR code showing before backing out of it.
        pass(6);
        // back from the QR code to the cashier, then cancel there
        qr.findViewById(R.id.tl_scan_bar_layout).findViewById(R.id.rl_back).performClick();
        assertTrue(cashier.isShowing());
        assertTrue(game.payResults.isEmpty());
        cashier.findViewById(R.id.btn_cancel).performClick();
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !game.payResults.isEmpty();
            }
        }));

        assertNull(showing(PaySelectModeDialog.class));
        assertEquals(1, game.payResults.size());
        assertEquals("the game is told the payment was cancelled", -2, game.payResults.get(0).status);
        // a payment arriving later is no longer polled for
        assertTrue(BackendStandIn.payOrder(orderId));
        // Twenty seconds would be ample for a running poll to see the now-paid order; the size
        // staying at 1 shows polling ended with the cancel.
        pass(20);
        assertEquals(1, game.payResults.size());
    }

    @Test
    public void appPaymentsThatAnswerUnpaidAreReportedAsFailed() {
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        String orderId = StvPay.getmPayInfos().getOrderId();

        // Alipay's app answers "not paid"
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI);
        // count(-1) counts failure callbacks; exactly one is expected after the first app payment.
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return game.count(-1) == 1;
            }
        }));

        // the XY pay app (Y coins) answers "not paid" once the user confirms
        // (the cashier ignores a second tap within a second of the first)
        TestWait.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return false;
            }
        }, 1100);
        // The 1100 ms wait above has a condition that never holds, so it only lets more than a
        // second of real time pass since the previous tap before this one.
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_Y_COIN);
        // The Y-coin payment first asks for confirmation in a MyAlertDialog, and its OK button
        // starts the app payment.
        MyAlertDialog confirm = waitForDialog(MyAlertDialog.class);
        confirm.findViewById(R.id.btn_ok).performClick();
        assertTrue(until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return game.count(-1) == 2;
            }
        }));

        pass(10);
        assertEquals("never told success", 0, game.count(0));
        assertEquals(2, game.payResults.size());
        // Status 0: neither app payment reached the backend, so the order is still registered and
        // unpaid.
        assertEquals(0, BackendStandIn.orderStatus(orderId));
    }

    @Test
    public void aRoleNameWithAPercentSignStillReachesTheCashier() {
        // Posts role data the way the game reports a role, with a '%' in roleName; the test passes
        // if the cashier still opens and the order is registered.
        GameAccountEvent role = new GameAccountEvent();
        role.setData("{\"roleName\":\"满100%\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"serverName\":\"一区\"}");
        role.run();
        game.clickMenu("测试支付");
        waitForDialog(PaySelectModeDialog.class);
        assertEquals(0, BackendStandIn.orderStatus(StvPay.getmPayInfos().getOrderId()));
    }

    @Test
    public void whenTheOrderCannotBeRegisteredTheGameIsToldThePaymentFailed() throws Exception {
        // With BackendStandIn stopped, the order cannot be registered; the finally block restarts
        // it, because the other tests of the class share the backend started once for the class.
        BackendStandIn.stop();
        try {
            game.clickMenu("测试支付");
            assertTrue("the game is told the payment failed", until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    return game.count(-1) == 1;
                }
            }));
            assertNull(showing(PaySelectModeDialog.class));
        } finally {
            BackendStandIn.start();
        }
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (the stride is the width) into one array, builds
     * a luminance source from them, binarizes it with HybridBinarizer and decodes it with ZXing's
     * QRCodeReader; decode throws when no QR code is found, which fails the test.
     */
    private static String scan(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
