package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.lordalia.stvgamesdk.backend.BackendStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStandIn.pointSdkHere();
        BackendStandIn.start();
    }

    @AfterClass
    public static void stopBackend() {
        BackendStandIn.stop();
    }

    @Test
    public void launchReachesTheLoginDialog() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Robolectric.buildActivity(MainPortraitActivity.class).setup();
        long end = System.currentTimeMillis() + 15000;
        Dialog dialog = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing() && !(dialog instanceof com.lordalia.stvgamesdk.plugin.windows.LoadingView)) {
                break;
            }
            Thread.sleep(200);
        }
        System.out.println("SHOWN " + dialog);
        assertNotNull(dialog);
    }
}
