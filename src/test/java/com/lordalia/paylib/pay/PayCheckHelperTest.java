package com.lordalia.paylib.pay;

import static com.lordalia.paylib.PayTestHost.pass;
import static com.lordalia.paylib.PayTestHost.showing;
import static com.lordalia.paylib.PayTestHost.waitShowing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.lordalia.paylib.PayTestHost;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The minors' pay limit: with the game's pay-limit switch on, the cashier asks the backend's pay
 * check before a payment starts; the backend refuses accounts without real-name verification.
 */
@RunWith(RobolectricTestRunner.class)
public class PayCheckHelperTest {

    private PayTestHost game;

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
        // the pay limit on; real-name verification not asked at login
        BackendStandIn.setAntiAddictionSwitches(0, 1);
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    @After
    public void quit() {
        game.finish();
    }

    @Test
    public void anUnverifiedAccountIsStoppedBeforeThePaymentStarts() {
        // test002 has no real-name verification
        game = PayTestHost.startLoggedIn("test002", "test123");
        game.tapTestPay();
        PaySelectModeDialog cashier = waitShowing(PaySelectModeDialog.class);
        String orderId = StvPay.getmPayInfos().getOrderId();
        PayTestHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);

        AddictionDialog refused = waitShowing(AddictionDialog.class);
        assertEquals("未实名认证用户无法充值", ((TextView) refused.findViewById(R.id.tv_tips)).getText().toString());
        pass(10);
        assertNull("no QR code to pay with", showing(PhoneQRDialog.class));
        assertTrue(game.payResults.isEmpty());
        assertEquals(0, BackendStandIn.orderStatus(orderId));
        // "取消" closes the notice and leaves the game running
        refused.findViewById(R.id.btu_addiction).performClick();
        assertNull(showing(AddictionDialog.class));
    }

    @Test
    public void aVerifiedAccountGoesOnToPay() {
        game = PayTestHost.startLoggedIn("test001", "test123");
        game.tapTestPay();
        PaySelectModeDialog cashier = waitShowing(PaySelectModeDialog.class);
        PayTestHost.tapPayType(cashier, PaySelectModeDialog.PAY_TYPE_ALI_QR);
        waitShowing(PhoneQRDialog.class);
        assertNull(showing(AddictionDialog.class));
    }
}
