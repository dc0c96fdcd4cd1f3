/*
 * Checks the pay-limit gate with BackendStandIn's anti-addiction switches set once for the class.
 * An unverified account gets the refusal dialog in place of a QR code, with no pay result and the
 * order left unpaid. A verified account reaches the QR dialog. Each test signs in its own account,
 * and BackendTest resets the game after each one.
 */
package com.lordalia.paylib.pay;

import static com.lordalia.stvgamesdk.plugin.LoginHost.pass;
import static com.lordalia.stvgamesdk.plugin.LoginHost.showing;
import static com.lordalia.stvgamesdk.plugin.LoginHost.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The minors' pay limit: with the game's pay-limit switch on, the cashier asks the backend's pay
 * check before a payment starts; the backend refuses accounts without real-name verification.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCheckHelperTest extends LoginHost.BackendTest {

    private LoginHost game;

    @BeforeClass
    public static void payLimitOn() {
        // the pay limit on; real-name verification not asked at login
        BackendStandIn.setAntiAddictionSwitches(0, 1);
    }

    @Test
    public void anUnverifiedAccountIsStoppedBeforeThePaymentStarts() {
        // test002 has no real-name verification
        game = LoginHost.signIn("test002", "test123");
        game.waitForLogin();
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        String orderId = StvPay.getmPayInfos().getOrderId();
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);

        AddictionDialog refused = waitForDialog(AddictionDialog.class);
        assertEquals("未实名认证用户无法充值", ((TextView) refused.findViewById(R.id.tv_tips)).getText().toString());
        // Ten more device seconds, so a QR dialog or pay callback arriving late would still show
        // in the checks that follow.
        pass(10);
        assertNull("no QR code to pay with", showing(PhoneQRDialog.class));
        assertTrue(game.payResults.isEmpty());
        // Status 0: the order was registered but stays unpaid, since the refusal came before any
        // payment.
        assertEquals(0, BackendStandIn.orderStatus(orderId));
        // "取消" closes the notice and leaves the game running
        refused.findViewById(R.id.btu_addiction).performClick();
        assertNull(showing(AddictionDialog.class));
    }

    @Test
    public void aVerifiedAccountGoesOnToPay() {
        game = LoginHost.signIn("test001", "test123");
        game.waitForLogin();
        game.clickMenu("测试支付");
        PaySelectModeDialog cashier = waitForDialog(PaySelectModeDialog.class);
        LoginHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);
        waitForDialog(PhoneQRDialog.class);
        // No refusal dialog may show alongside the QR code for a verified account.
        assertNull(showing(AddictionDialog.class));
    }
}
