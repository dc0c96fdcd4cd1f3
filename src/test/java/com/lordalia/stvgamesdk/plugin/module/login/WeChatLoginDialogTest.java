/*
 * Drives the SDK's WeChat sign-in two ways under Robolectric, through the LoginHost.BackendTest
 * base. The first test goes from the login choice to the QR dialog. It decodes the shown bitmap
 * with ZXing to prove it is a real QR code and lets several polls pass with no scan. It then has
 * the backend confirm the scan and expects the next poll to log the account in and close both
 * dialogs. The second test feeds SendAuth responses straight into Launcher.requsetWxLoginInfo,
 * first with a code the backend never issued and then with one it issued for the account.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginDialogTest extends LoginHost.BackendTest {

    @Test
    public void theDialogShowsTheWeChatQrFromTheBackendAndAConfirmedScanLogsTheAccountIn() throws Exception {
        final LoginHost game = LoginHost.start();
        final LoginTouchPortraitDialog choice = LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        // the login choice's WeChat button (no WeChat app on the device)
        LoginHost.click(choice, R.id.login_weichat);
        final LoginByWeChatDialog dialog = LoginHost.waitForDialog(LoginByWeChatDialog.class);
        final ImageView qr = (ImageView) dialog.findViewById(R.id.iv_qr_pic);
        assertNotNull("the WeChat login page is in the dialog", qr);
        // The QR image arrives asynchronously, so the test polls until the ImageView holds a
        // BitmapDrawable with a bitmap; the cast inside scan below relies on this having held.
        assertTrue("the QR code to scan shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) qr.getDrawable()).getBitmap() != null;
            }
        }));
        // The tolerance is zero, so only an alpha of exactly 1f passes.
        assertEquals("the box around it is no longer hidden", 1f, dialog.findViewById(R.id.qr_box).getAlpha(), 0f);
        // scan throws when ZXing finds no QR code, so a bitmap without a readable code fails here
        // rather than at startsWith.
        assertTrue("it reads", scan(((BitmapDrawable) qr.getDrawable()).getBitmap()).startsWith("http"));
        // polling waits while nobody has scanned the code
        LoginHost.pass(4);
        // An empty logins list after the waiting polls shows that polling alone never reported a
        // login to the game.
        assertTrue(game.logins.isEmpty());

        // test001's WeChat confirms the scan: the next poll logs the account in
        assertTrue(BackendStandIn.confirmWeChatScan("xy100001"));
        // waitForLogin returns the completion the game was given; both it and the runtime's
        // current account must name the confirmed account.
        assertEquals("xy100001", game.waitForLogin().userName);
        assertEquals("xy100001", YTSRuntime.getInstance().getCurrentLoginAccount().getXyAccount());
        assertTrue("the login dialog and the choice close", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return !dialog.isShowing() && !choice.isShowing();
            }
        }));
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with the stride equal to the width, into one int
     * array, so a 200x200 bitmap fills 40,000 ints. It wraps them in a luminance source, binarizes
     * with HybridBinarizer and decodes with QRCodeReader. It returns the encoded text, and decode
     * throws when no code is found.
     */
    private static String scan(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /**
     * The WeChat app's sign-in: the host's WeChat activity hands the SDK WeChat's answer
     * (Launcher.requsetWxLoginInfo); a code WeChat gave for the user logs that account in, any
     * other code is refused.
     */
    @Test
    public void theWeChatAppsSignInCodeLogsInItsAccountAndAnUnknownCodeIsRefused() {
        LoginHost game = LoginHost.start();
        LoginTouchPortraitDialog login = LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wx-not-issued";
        // The backend never issued this code, so the login is refused with a toast and the choice
        // dialog stays open; the same Resp is reused afterwards with only its code swapped.
        Launcher.getInstance().requsetWxLoginInfo(game.activity, resp);
        assertTrue(LoginHost.toastShown("微信登录失败"));
        assertFalse(Launcher.getInstance().isLogin());
        assertTrue(login.isShowing());

        // issueWxAuthCode returns a code tied to the account, so this request logs that account
        // in; a result of 1 marks the completion as a WeChat login.
        resp.code = BackendStandIn.issueWxAuthCode("xy100001");
        Launcher.getInstance().requsetWxLoginInfo(game.activity, resp);
        LoginHost.Completed completed = game.waitForLogin();
        assertEquals("xy100001", completed.userName);
        assertEquals("a WeChat login", 1, completed.result);
        assertFalse(login.isShowing());
    }
}
