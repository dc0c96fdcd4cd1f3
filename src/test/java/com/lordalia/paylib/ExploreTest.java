package com.lordalia.paylib;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ListView;

import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {
    @BeforeClass
    public static void up() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
    }

    @AfterClass
    public static void down() {
        BackendStandIn.stop();
    }

    @Test
    public void explore() {
        ShadowLog.stream = System.out;
        PayTestHost host = PayTestHost.startLoggedIn("test001", "test123");
        System.out.println("XXX logged in");
        ListView menu = (ListView) host.activity().findViewById(R.id.lv_menu);
        menu.performItemClick(null, 7, 7);
        boolean shown = TestWait.until(new TestWait.Condition() {
            public boolean holds() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof PaySelectModeDialog && d.isShowing();
            }
        }, 10000);
        System.out.println("XXX shown " + shown + " " + ShadowDialog.getLatestDialog());
        TestWait.until(new TestWait.Condition() { public boolean holds() { return false; } }, 3000);
        System.out.println("XXX order " + StvPay.getmPayInfos().getOrderId() + " status " + BackendStandIn.orderStatus(StvPay.getmPayInfos().getOrderId()));
        host.finish();
    }
}
