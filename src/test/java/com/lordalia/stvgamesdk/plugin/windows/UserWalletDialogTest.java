package com.lordalia.stvgamesdk.plugin.windows;

import static com.lordalia.stvgamesdk.plugin.LoginHost.until;
import static com.lordalia.stvgamesdk.plugin.LoginHost.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.pay.QRCodePortraitDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The wallet (Y-coin recharge) against the backend stand-in: its product list and the order a
 * product's tap makes, handed to the cashier.
 */
@RunWith(RobolectricTestRunner.class)
public class UserWalletDialogTest extends LoginHost.BackendTest {

    private LoginHost game;

    @Test
    public void theWalletListsTheBackendsProductsAndOrdersTheOneTapped() {
        game = LoginHost.signIn("test001", "test123");
        game.waitForLogin();
        // as the user centre opens it
        UserWalletDialog wallet = new UserWalletDialog(game.activity);
        wallet.show();
        final GridView products = (GridView) wallet.findViewById(R.id.gv_recharge_product);
        assertTrue("the products arrive", until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return products.getAdapter().getCount() > 0;
            }
        }));
        assertEquals("the backend's three recharge products", 3, products.getAdapter().getCount());
        View first = products.getAdapter().getView(0, null, products);
        assertEquals("60y币", ((TextView) first.findViewById(R.id.coin_y_price)).getText().toString());
        assertEquals("￥6.00", ((TextView) first.findViewById(R.id.tv_product_price)).getText().toString());
        assertEquals("the balance", "100", ((TextView) wallet.findViewById(R.id.tv_my_money)).getText().toString());

        products.performItemClick(first, 0, 0);
        // on this (TV) device the cashier is the QR code window
        QRCodePortraitDialog cashier = waitForDialog(QRCodePortraitDialog.class);
        StvPayInfo order = StvPay.getmPayInfos();
        assertEquals("Y6", order.getGoodsId());
        assertTrue("the backend made the order: " + order.getOrderId(), order.getOrderId().startsWith("SO"));
        assertEquals("the order is kept unpaid", 0, BackendStandIn.orderStatus(order.getOrderId()));
        assertEquals(6.0, order.getTotalFee(), 0.001);
        assertEquals("6", ((TextView) cashier.findViewById(R.id.tv_pay_value)).getText().toString());
        assertTrue(game.payResults.isEmpty());
    }
}
