package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginDialogTest extends LoginHost.BackendTest {

    @Test
    public void theDialogShowsTheWeChatQrFromTheBackendAndAConfirmedScanLogsTheAccountIn() {
        final LoginHost game = LoginHost.start();
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        // what the login choice opens when WeChat is installed (LoginMainPresenter)
        final LoginByWeChatDialog dialog = new LoginByWeChatDialog(game.activity);
        dialog.show();
        final ImageView qr = (ImageView) dialog.findViewById(R.id.iv_qr_pic);
        assertNotNull("the WeChat login page is in the dialog", qr);
        assertTrue("the QR code to scan shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        }));
        // polling waits while nobody has scanned the code
        LoginHost.pass(4);
        assertTrue(game.logins.isEmpty());

        // test001's WeChat confirms the scan: the next poll logs the account in
        assertTrue(BackendStandIn.confirmWeChatScan("xy100001"));
        assertEquals("xy100001", game.waitForLogin().userName);
        assertEquals("xy100001", YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount());
        assertTrue("the login dialog closes", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !dialog.isShowing();
            }
        }));
    }
}
