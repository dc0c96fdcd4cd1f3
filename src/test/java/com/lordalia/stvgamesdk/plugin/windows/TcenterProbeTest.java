package com.lordalia.stvgamesdk.plugin.windows;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.MainPortraitActivity;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginByAccountPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TcenterProbeTest {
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
    public void probe() {
        ShadowLog.stream = System.out;
        final Activity activity = Robolectric.buildActivity(MainPortraitActivity.class).setup().get();
        TestWait.until(() -> ShadowDialog.getLatestDialog() instanceof LoginTouchPortraitDialog && ShadowDialog.getLatestDialog().isShowing(), 15000);
        Dialog touch = ShadowDialog.getLatestDialog();
        touch.findViewById(R.id.login_account).performClick();
        TestWait.until(() -> ShadowDialog.getLatestDialog() instanceof LoginByAccountPortraitDialog, 3000);
        Dialog acc = ShadowDialog.getLatestDialog();
        ((EditText) acc.findViewById(R.id.et_y_account_number)).setText("test001");
        ((EditText) acc.findViewById(R.id.et_y_account_password)).setText("test123");
        acc.findViewById(R.id.btu_login_y_account).performClick();
        boolean ok = TestWait.until(() -> Launcher.getInstance().isLogin(), 10000);
        System.out.println("PROBE login=" + ok + " tk=" + InitInfo.getUserTk(activity));
        TestWait.until(() -> false, 4000);
        System.out.println("PROBE dialogs:");
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("PROBE  " + d.getClass().getName() + " showing=" + d.isShowing());
        new com.lordalia.stvgamesdk.plugin.interceptor.KeyEventInvocationHandler().showUserCenter();
        TestWait.until(() -> false, 3000);
        for (Dialog d : ShadowDialog.getShownDialogs()) System.out.println("PROBE  " + d.getClass().getName() + " showing=" + d.isShowing());
    }
}
