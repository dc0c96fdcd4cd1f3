/*
 * Drives WeChat login, sharing and reply handling through the WeChat OpenSDK, and keeps the latest
 * login result and an AsyncAccount in a process-wide singleton. Login starts in regToWeichat,
 * which sends an OAuth request. The reply later reaches requsetWxLoginInfo, which exchanges the
 * auth code for a LoginResult through Api.wxPhoneLoginNew and passes it to sendLoginResult to be
 * cached and broadcast inside the app. The same handler turns successful share replies into a
 * broadcast and finishes the hosting Activity for payment and mini-program replies.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.lordalia.paylib.StvPay;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginHelper {
    public static final String WX_LOGIN_INFO = "wx_login_info";
    /**
     * Action of the local broadcast that carries a finished login; receivers must register with
     * LocalBroadcastManager to see it.
     */
    public static final String WX_LOGIN_ACTION = "com.lordalia.remote.wx.login.received";
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares the cached state below.
     */
    private static WxLoginHelper wxLoginHelper;
    /**
     * Written by sendLoginResult after a successful server login and by setLoginInfo; stays null
     * until one of them runs.
     */
    private LoginResult mLoginResult;
    private AsyncAccount asyncAccount;

    private WxLoginHelper() {
    }

    public static WxLoginHelper getInstance() {
        if (wxLoginHelper == null) {
            wxLoginHelper = new WxLoginHelper();
        }
        return wxLoginHelper;
    }

    public boolean regToWeichat(Context context, String wxAppId) {
        return regToWeichat(context, wxAppId, true);
    }

    /**
     * Returns true only when WeChat is installed and the auth request was handed to it; the login
     * result then arrives later through requsetWxLoginInfo, not as a return value. On false
     * nothing is sent.
     */
    public boolean regToWeichat(Context context, String wxAppId, boolean isShowLoginTv) {
        // 将该app注册到微信
        final IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), wxAppId, false);
        api.registerApp(wxAppId);
        boolean isWxAppInstalled = api.isWXAppInstalled();
        if (isWxAppInstalled) {
            ToastUtil.show(context, "正在唤起微信登录，稍后请点击“确认登录”按钮");
            // send oauth request
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "plugin_wx_login";
            LOG.i("WxLoginHelper", "login wx... appid = " + wxAppId);
            api.sendReq(req);
            return true;
        } else {
            // With WeChat missing, isShowLoginTv picks between a scan-to-login fallback and a
            // plain toast; the two-argument overload always asks for the fallback.
            if (isShowLoginTv) {
                // The fallback dialog is only built when the screen is not portrait; in portrait
                // nothing is shown and the method just returns false.
                if (DeviceState.getOrientation(context) != Configuration.ORIENTATION_PORTRAIT) {
                    ToastUtil.show(context, "未安装微信，可使用扫码方式登录");
                    LoginTvDialog loginTvDialog = new LoginTvDialog(context, 1);
                    loginTvDialog.setLoginCompleteListener(new LoginTvDialog.LoginCompleteListener() {
                        @Override
                        public void onComplete() {
                            Launcher.getInstance().dismissLoginTv();
                        }
                    });
                }
            } else {
                ToastUtil.show(context, "未安装微信");
            }
            return false;
        }
    }

    public void shareText(Context context, String text) {
        IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), DatConfigManager.getInstance().getWxAppId(), false);
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObject;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        // Nothing here reassigns mTargetScene after its initial value of 1, so every text and
        // webpage share goes to the same scene.
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    /**
     * 分享网页链接
     *
     * @param description 分享描述
     */
    public void shareWebUrl(Context context, String url, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), DatConfigManager.getInstance().getWxAppId(), false);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.xy_icon);
        msg.thumbData = ShareUtil.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = mTargetScene;
        api.sendReq(req);
    }

    private int mTargetScene = 1;
    // 微信分享到:
    // 回话: 0
    // 朋友圈: 1
    // 收藏: 2

    private String buildTransaction(final String type) {
        // Tags a request with its type and the current time in milliseconds, e.g. "text" at 12345
        // ms gives "text12345"; a null type yields just "12345". Two requests of the same type in
        // the same millisecond get the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Checks with the app id from DatConfigManager rather than one passed in, unlike regToWeichat.
     */
    public boolean isWeChatInstalled(Context context) {
        String wxAppId = DatConfigManager.getInstance().getWxAppId();
        final IWXAPI api = WXAPIFactory.createWXAPI(Launcher.getInstance().getContext(), wxAppId, false);
        return api.isWXAppInstalled();
    }

    /**
     * Dispatches an OpenSDK reply by its runtime type; reply types other than the four handled
     * here are only logged. resp must not be null, since it is logged first.
     */
    public void requsetWxLoginInfo(final Context context, BaseResp resp) {
        LOG.i("requsetWxLoginInfo", "resp:" + resp.toString());
        if (resp instanceof SendAuth.Resp) {
            // Failed or cancelled auth replies are dropped with no toast or broadcast.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = ((SendAuth.Resp) resp).code;
                Map<String, String> map = new HashMap<>();
                map.put("code", code);
                map.put("appName", DatConfigManager.getInstance().getAppName());
                // The server call is asynchronous; its callbacks, not this method, decide whether
                // a login result is broadcast.
                Api.wxPhoneLoginNew(map, new JsonCallback<LoginResult>() {
                    @Override
                    public void onError(Exception error) {
                        ToastUtil.show(context, "微信登录失败");
                        LOG.e("wxPhoneLogin", "error:" + error.toString());
                    }

                    @Override
                    public void onResponse(LoginResult response) {
                        if (LOG.DEBUG) {
                            LOG.e("requsetWxLoginInfo", "" + response);
                        }
                        // A null body is only logged: nothing is cached or broadcast.
                        if (response == null) {
                            LOG.e("wxPhoneLogin", "wxPhoneLogin faild json is ");
                            return;
                        }
                        // Exceptions from caching or broadcasting are printed and swallowed so
                        // they do not escape the callback.
                        try {
                            sendLoginResult(context, response);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                });
            }
        } else if (resp instanceof SendMessageToWX.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendMessageToWX.Resp wxResp = (SendMessageToWX.Resp) resp;
                Intent intent = new Intent();
                intent.setAction("com.lordalia.stvgamesdk.ShareResultReceiver");
                // Sent with the context's global sendBroadcast and no package, unlike the local
                // login broadcast; only successful shares produce it.
                context.sendBroadcast(intent);
            }
        } else if (resp instanceof PayResp) {
            ((Activity) context).finish();
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
            String extraData = launchMiniProResp.extMsg; //对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
            try {

                LOG.i("requsetWxLoginInfo", "extraData:" + extraData);
                LOG.i("requsetWxLoginInfo", "launchMiniProResp:" + launchMiniProResp.errCode + launchMiniProResp.errStr);
                // An empty or null extMsg skips parsing, so no pay callback is made and the
                // Activity is simply finished.
                if (!TextUtils.isEmpty(extraData)) {
                    JSONObject jsonObject = new JSONObject(extraData);
                    // 缺少errCode时抛出JSONException
                    String errCode = jsonObject.getString("errCode");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON or a missing errCode reports failure with code -1 to the pay
                // library.
                StvPay.payCallback(-1, "微信支付异常");

            } finally {
                // Runs after both the success and the JSON-error path, so the Activity handling a
                // mini-program reply is closed whenever a context is present.
                if (context != null) {
                    ((Activity) context).finish();
                }
            }
        }
    }

    /**
     * Caches the result so getLoginInfo works after the broadcast. The broadcast stays inside this
     * process, so no other app can send a login result to its receivers.
     */
    private void sendLoginResult(Context context, LoginResult loginResult) {
        Intent intent = new Intent();
        intent.putExtra(WX_LOGIN_INFO, loginResult);
        mLoginResult = loginResult;
        intent.setAction(WX_LOGIN_ACTION);
        intent.setPackage(context.getPackageName());
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void resetAsyncAccount() {
        this.asyncAccount = null;
    }

    public AsyncAccount getAsyncAccount() {
        return this.asyncAccount;
    }

    public void setAsyncAccount(AsyncAccount asyncAccount) {
        this.asyncAccount = asyncAccount;
    }

    /**
     * Returns null until a login has succeeded or setLoginInfo was called.
     */
    public LoginResult getLoginInfo() {
        return mLoginResult;
    }

    /**
     * Overwrites the same cache that sendLoginResult fills; passing null clears it.
     */
    public void setLoginInfo(LoginResult loginResult) {
        mLoginResult = loginResult;
    }
}
