/*
 * Exercises UserWalletDialog and the cashier QRCodePortraitDialog against BackendStandIn. The
 * first test opens the wallet for test001, waits for its product grid, checks the first product's
 * labels and the balance, then taps it and reads the order handed to the cashier from StvPay to
 * see that the backend created an unpaid order for goods Y6. The second signs test002 in with the
 * anti-addiction switches turned off, starts a game's TV order through Launcher, and shows the
 * cashier's button switch from buying Y coins to paying once the balance is raised through backend
 * calls and the Y-pay button regains focus. The game field holds the signed-in host so its
 * payResults can be checked.
 */
package com.lordalia.stvgamesdk.plugin.windows;

import static com.lordalia.stvgamesdk.plugin.LoginHost.until;
import static com.lordalia.stvgamesdk.plugin.LoginHost.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet (Y-coin recharge) against the backend stand-in: its product list and the order a
 * product's tap makes, handed to the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWalletDialogTest extends LoginHost.BackendTest {

    /**
     * The signed-in host of the running test; its payResults lists what the game was told about
     * payments.
     */
    private LoginHost game;

    @Test
    public void theWalletListsTheBackendsProductsAndOrdersTheOneTapped() {
        game = LoginHost.signIn("test001", "test123");
        game.waitForLogin();
        // as the user centre opens it
        UserWalletDialog wallet = new UserWalletDialog(game.activity);
        wallet.show();
        final GridView products = (GridView) wallet.findViewById(R.id.gv_recharge_product);
        // Products load asynchronously, so the adapter is empty until the backend answers.
        assertTrue("the products arrive", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return products.getAdapter().getCount() > 0;
            }
        }));
        // Exactly three products come back.
        assertEquals("the backend's three recharge products", 3, products.getAdapter().getCount());
        // The first cell is built straight from the adapter, so the checks do not depend on the
        // grid having laid out its children.
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("60y币", ((TextView) first.findViewById(R.id.coin_y_price)).getText().toString());
        assertEquals("￥6.00", ((TextView) first.findViewById(R.id.tv_product_price)).getText().toString());
        // test001's balance starts at 100.
        assertEquals("the balance", "100", ((TextView) wallet.findViewById(R.id.tv_my_money)).getText().toString());

        // Taps the first product: view, position 0, id 0.
        products.performItemClick(first, 0, 0);
        // on this (TV) device the cashier is the QR code window
        QRCodePortraitDialog cashier = waitForDialog(QRCodePortraitDialog.class);
        // StvPay keeps the order it was last handed, which is the one the cashier shows.
        StvPayInfo order = StvPay.getmPayInfos();
        assertEquals("Y6", order.getGoodsId());
        // Backend order ids start with "SO"; the id is in the message so a failure shows what came
        // back.
        assertTrue("the backend made the order: " + order.getOrderId(), order.getOrderId().startsWith("SO"));
        // Status 0 means the order is still unpaid.
        assertEquals("the order is kept unpaid", 0, BackendStandIn.orderStatus(order.getOrderId()));
        // totalFee is a double, so it is compared within a small tolerance.
        assertEquals(6.0, order.getTotalFee(), 0.001);
        // The cashier shows the same 6 as the order's total.
        assertEquals("6", ((TextView) cashier.findViewById(R.id.tv_pay_value)).getText().toString());
        // Nothing has been reported to the game yet, since only the cashier opened.
        assertTrue(game.payResults.isEmpty());
    }

    @Test
    public void onceTheBalanceCoversTheOrderTheCashiersPayButtonPaysInsteadOfOpeningTheWallet() {
        // test002 has no Y coins (and no real-name verification, which the game here does not ask)
        BackendStandIn.setAntiAddictionSwitches(0, 0);
        // The finally block turns the switches back to 1 and 0 so later tests see the backend's
        // usual settings.
        try {
            game = LoginHost.signIn("test002", "test123");
            // the game's order on this TV: the cashier opens on the Y coins, which cannot pay it yet
            Launcher.getInstance().stvPay(tvOrder());
            QRCodePortraitDialog cashier = waitForDialog(QRCodePortraitDialog.class);
            final Button pay = cashier.findViewById(R.id.bt_commit_order);
            assertTrue(until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    // With no coins, the button offers to buy Y coins instead of paying.
                    return "购买y币".contentEquals(pay.getText());
                }
            }));

            // Y coins come from elsewhere (a questionnaire's reward on the phone); the remote
            // leaves the Y coins and comes back, and the cashier reads the balance again
            String token = "userTk=" + InitInfo.getUserTk(game.activity);
            // Submitting and then receiving the questionnaire reward raises test002's balance on
            // the backend without going through the cashier.
            LoginHost.backendPost("syhd-user-system/api/submitQuestionnaire", token + "&userAnswer=1");
            LoginHost.backendPost("syhd-user-system/api/receiveYCoin", token + "&syhdQuestionnaireId=Q1");
            // Moving the focus away to the Alipay button and back to Y pay is what makes the
            // cashier read the balance again.
            assertTrue(cashier.findViewById(R.id.zfbBtn).requestFocus());
            assertTrue(cashier.findViewById(R.id.yPayBtn).requestFocus());
            assertTrue(until(new TestWait.Condition() {
                @Override
                public boolean holds() {
                    // The button now offers to pay right away.
                    return "立即支付".contentEquals(pay.getText());
                }
            }));
            pay.performClick();
            // Paying with enough coins keeps the cashier open and reports nothing to the game yet.
            assertTrue("the cashier stays, not sent to the wallet", cashier.isShowing() && game.payResults.isEmpty());
            // A confirmation dialog asks before the coins are spent.
            assertEquals("您确认支付吗？", ((TextView) waitForDialog(MyAlertDialog.class).findViewById(R.id.tv_msg))
                    .getText().toString());
        } finally {
            BackendStandIn.setAntiAddictionSwitches(1, 0);
        }
    }

    /** A game's order of 6 yuan, paid on the TV (the host's own test pay asks for the phone cashier). */
    private static StvPayInfo tvOrder() {
        // The order id comes from the current time, so each run gets a new one.
        StvPayInfo order = new StvPayInfo();
        order.setOrderId(String.valueOf(System.currentTimeMillis()));
        order.setGoodsId("G1");
        order.setTotalFee(6);
        order.setCashFee(6);
        order.setBody("测试道具");
        order.setDetail("测试道具");
        // Marks the order for the TV cashier rather than the phone's.
        order.setTvOrPhone("TV");
        return order;
    }
}
