package com.lordalia.stvgamesdk.plugin.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lordalia.stvgamesdk.backend.BackendStandIn;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.LoginHost;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.TestWait;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeChatLoginDialogTest extends LoginHost.BackendTest {

    @Test
    public void theDialogShowsTheWeChatQrFromTheBackendAndClosesWithoutALogin() {
        final LoginHost game = LoginHost.start();
        LoginHost.waitForDialog(LoginTouchPortraitDialog.class);
        // what the login choice opens when WeChat is installed (LoginMainPresenter)
        LoginByWeChatDialog dialog = new LoginByWeChatDialog(game.activity);
        dialog.show();
        final ImageView qr = (ImageView) dialog.findViewById(R.id.iv_qr_pic);
        assertNotNull("the WeChat login page is in the dialog", qr);
        assertTrue("the QR code to scan shows", LoginHost.until(new TestWait.Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        }));
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertTrue(game.logins.isEmpty());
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
        Launcher.getInstance().requsetWxLoginInfo(game.activity, resp);
        assertTrue(LoginHost.toastShown("微信登录失败"));
        assertFalse(Launcher.getInstance().isLogin());
        assertTrue(login.isShowing());

        resp.code = BackendStandIn.issueWxAuthCode("xy100001");
        Launcher.getInstance().requsetWxLoginInfo(game.activity, resp);
        LoginHost.Completed completed = game.waitForLogin();
        assertEquals("xy100001", completed.userName);
        assertEquals("a WeChat login", 1, completed.result);
        assertFalse(login.isShowing());
    }
}
