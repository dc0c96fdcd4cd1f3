/*
 * Runs a WeChat QR-code login in one of two modes and also passes on results from a WeChat app
 * login that arrive by local broadcast. In server mode, getQr fetches a QR URL and renders it to a
 * file on a new thread. It then posts the bitmap and polls the server with the QR's uuid on a
 * Handler until a result arrives or the poll count runs out. In app mode, the WeChat SDK's
 * diff-device OAuth supplies the QR image, the scan notice and an auth code through the
 * OAuthListener callbacks, and the auth code is then exchanged for a login result. Success is
 * announced by posting an EventLoginComplete on RxBus, and status goes out through the refresh
 * LiveData as a code and message pair. Both getters create their LiveData lazily and the private
 * post helpers use the fields directly, so the getters have to run before any status or image is
 * posted.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.WXQrAppLogin;
import com.lordalia.stvgamesdk.plugin.bean.WxQrInfo;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.framework.livedata.LiveData;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginWechatViewModel extends BaseViewModel implements OAuthListener {

    /**
     * Poll budget. The check uses ">" before incrementing, so counts 0 to 60 each send a request
     * (61 requests), and the run that finds 61 shows the expired-QR state instead.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    /**
     * Delay between polls at first. getQr and the expiry branch reset the delay to this value.
     */
    private static final int CHECK_LOGIN_DURATION = 3 * 1000;
    /**
     * Slower delay used once the count passes 20. The run that finds count 21 switches to this, so
     * roughly the first 21 polls are 3 s apart and the rest 5 s.
     */
    private static final int CHECK_LOGIN_DURATION2 = 5 * 1000;
    private static final String TAG = "LoginWechatViewModel";

    private MutableLiveData<Bitmap> qrImage;
    private MutableLiveData<Pair<Integer, String>> refresh;
    /**
     * Used only in app mode; release detaches it so the SDK stops calling back into this object.
     */
    private IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
    /**
     * Set from each server QR response, even a null one. checkLoginStatus sends and reschedules
     * nothing while this is null, so polling stops.
     */
    private WxQrInfo wxQrInfo;

    /**
     * Created with the field initialisers, so the Handler binds to the Looper of the thread that
     * constructs this view model. Poll runs happen on that thread.
     */
    private MyHandler myHandler = new MyHandler();
    private PollRunnable pollRunnable = new PollRunnable();
    /**
     * Requests sent since the last getQr or expiry. It drives both the slowdown and the expiry.
     */
    private int checkLoginCount;
    private int duration = CHECK_LOGIN_DURATION;

    public LiveData<Bitmap> getQrImage() {
        if(qrImage == null){
            qrImage = new MutableLiveData<>();
        }
        return qrImage;
    }

    public MutableLiveData<Pair<Integer, String>> getRefresh() {
        if(refresh == null){
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    /**
     * Chooses app mode for one fixed channel name or when the config flag is set; otherwise server
     * mode is used.
     */
    public static boolean isWxAppQr(){
        return "tengxunjiwan".equals(Launcher.mChannel) || DatConfigManager.getInstance().isWxAppQrLogin();
    }

    /**
     * Resetting the count and delay gives a refreshed QR a full new polling budget and the fast
     * interval again.
     */
    public void getQr(){
        hideRefresh();
        checkLoginCount = 0;
        duration = CHECK_LOGIN_DURATION;
        if(isWxAppQr()){
            getWxAppQrInfo();
        }else{
            getQrInfo();
        }
    }

    /**
     * Removes any pending poll and detaches the SDK listener. onCleared does neither, so the owner
     * calls this to stop both modes.
     */
    public void release(){
        endPoll();
        hideLoading();
        diffDevOAuth.detach();
    }

    private void getQrInfo(){

        // With no network, no request is made and refresh gets code 1.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            showRefreshNetError();
            return;
        }
        Api.getWxQr(new JsonCallback<WxQrInfo>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.getInstance(mContext).makeText(e.getMessage());
                showRefreshNetError();
            }

            @Override
            public void onResponse(WxQrInfo info) {
                wxQrInfo = info;
                if (info != null) {
                    try {
                        // Any throwable from decoding or rendering setup is reported as the
                        // network-error state rather than passed up.
                        showQrCodePic(info.getQrCodeUrl());
                    } catch (Throwable e) {
                        LOG.i("showQrCodePic onResponse", e.getMessage());
                        e.printStackTrace();
                        showRefreshNetError();
                    }
                } else {
                    showRefreshNetError();
                }
            }
        });
    }

    private void getWxAppQrInfo(){
        Api.wxAppQrLogin(new JsonCallback<WXQrAppLogin>() {
            @Override
            public void onError(Exception e) {
                showRefreshNetError();
            }
            @Override
            public void onResponse(WXQrAppLogin response) {
                // A null response leaves the refresh state unchanged and shows nothing.
                if(response!=null){
                    // Passes this object as the listener; the SDK then answers through
                    // onAuthGotQrcode, onQrcodeScanned and onAuthFinish.
                    diffDevOAuth.auth(response.getWeChatAppId(),response.getScope(),response.getNoncestr(),response.getTimestamp(),response.getSignature(),LoginWechatViewModel.this);
                }
            }
        });
    }

    /**
     * 生成二维码
     */
    private void showQrCodePic(String qrUrl) {
        if (TextUtils.isEmpty(qrUrl)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefreshNetError();
            return;
        }
        final String decodeUrl = URLDecoder.decode(qrUrl);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);
        // The timestamp gives each rendering its own file in the app's private files directory.
        final String filePath = mContext.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        // The centre image is decoded on the calling thread before the worker starts, and the
        // worker only reads it.
        final Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LOG.i("生成二维码图片", "start");
                // Builds an 800×800 QR with the centre image and writes it to filePath, returning
                // whether that worked.
                boolean result = QRCodeUtil.createQRImage(decodeUrl, 800, 800, bitmap, filePath);
                LOG.i("生成二维码图片", "end");
                if (result) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onNext(Boolean result) {
                if (result) {
                    hideRefresh();
                    LOG.i("设置二维码bitmap", String.valueOf(result));
                    // The bitmap is read back from the written file on the main thread.
                    setQrImage(BitmapFactory.decodeFile(filePath));
                    hideLoading();
                    // This starts the poll loop. The first check runs one delay (3 s after getQr)
                    // later, and nothing starts if the view model is already cleared.
                    if (!isCleared()) {
                        myHandler.postDelayed(pollRunnable, duration);
                    }
                } else {
                    LOG.e("Launcher", "展示二维码失败！");
                    showRefreshNetError();
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showRefreshNetError();
            }
        });
    }

    /**
     * One poll step. Each server answer either ends polling or posts the same runnable again after
     * the current delay, so at most one check is ever pending.
     */
    private void checkLoginStatus() {
        // Returns without rescheduling, so polling stops here until getQr is called again.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }

        // Example: on the run that finds count 61, the count and delay are reset and refresh gets
        // code 2. No further check is scheduled.
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            checkLoginCount = 0;
            duration = CHECK_LOGIN_DURATION;
            showRefreshQrError();
            return;
        }
        if(checkLoginCount > 20){
            duration = CHECK_LOGIN_DURATION2;
        }

        checkLoginCount++;
        if (wxQrInfo != null) {
            Api.userWeChatLogin(wxQrInfo.getUuid(), new JsonCallback<LoginResult>() {
                @Override
                public void onError(Exception e) {
                    // Request errors do not stop polling; they only use up the budget.
                    myHandler.postDelayed(pollRunnable, duration);
                }

                @Override
                public void onResponse(LoginResult info) {
                    if (info != null) {
                        // Removes the pending runnable before the event is posted, so no further
                        // check runs after success.
                        endPoll();
                        EventLoginComplete eventLoginComplete=new EventLoginComplete(info);
                        RxBus.getDefault().post(eventLoginComplete);
                        LoginMainPresenter.saveLoginTypeCache(1);
                    } else {
                        myHandler.postDelayed(pollRunnable, duration);
                    }
                }
            });
        }
    }

    private void endPoll() {
        myHandler.removeCallbacks(pollRunnable);
    }

    @Override
    public void onAuthGotQrcode(String s, byte[] bytes) {
        LOG.i("WxAppQr", "s:" + s);
        if(bytes != null){
            setQrImage(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        }else{
            if(!TextUtils.isEmpty(s)){
                setQrImage(BitmapFactory.decodeFile(s));
            }else{
                ToastUtil.getInstance(mContext).makeText("微信二维码为空");
            }
        }
    }

    @Override
    public void onQrcodeScanned() {
        LOG.i("WxAppQr", "onQrcodeScanned");

        // Sends refresh code 3 so the view can show that the QR was scanned.
        showRefreshScanned();
    }

    @Override
    public void onAuthFinish(OAuthErrCode errCode, String authCode) {
        LOG.i("WxAppQr", "onAuthFinish: "+ authCode + " errorCode:"+errCode.getCode());
        // Code 0 exchanges the auth code; -1, -2, -3 and -5 show the network-error state; -4 shows
        // the expired-QR state; -6 starts a new QR. Any other code is ignored.
        switch (errCode.getCode()){
            case 0:
                loginByAppQr(authCode);
                break;

            case -1:
            case -2:
            case -3:
            case -5:
                showRefreshNetError();
                break;

            case -4:
                showRefreshQrError();
                break;

            case -6:
                getQr();
                break;
        }
    }

    /**
     * Swaps the SDK auth code plus the configured app name for a login result from the server.
     */
    private void loginByAppQr(String code){
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("appName", DatConfigManager.getInstance().getAppName());
        Api.wxPhoneLoginNew(params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception error) {
                // A failed exchange shows the expired-QR state, so the user refreshes to try
                // again.
                showRefreshQrError();
                ToastUtil.show(mContext, "微信登录失败");
                LOG.e("wxPhoneLogin", "error:" + error.toString());
            }

            @Override
            public void onResponse(LoginResult info) {
                // A null result is only logged, so the screen stays as it is.
                try {
                    if (info != null) {
                        EventLoginComplete loginComplete = new EventLoginComplete(info);
                        RxBus.getDefault().post(loginComplete);
                        LoginMainPresenter.saveLoginTypeCache(1);
                    } else {
                        LOG.i("", "微信登录失败：requsetWxLoginInfo");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Login through the installed WeChat app. The stored "plugin_can_exit" flag is the reverse of
     * whether registration with WeChat succeeded.
     */
    public void loginByWeChat() {
        UMEvent.onEvent(mContext, "LOGIN_OPTION_weichat_btn_clicked");
        if (WxLoginHelper.getInstance().isWeChatInstalled(mContext)) {
            WxLoginHelper.getInstance().resetAsyncAccount();
            boolean isSuccess = WxLoginHelper.getInstance().regToWeichat(mContext, DatConfigManager.getInstance().getWxAppId());
            PreferenceUitl.getInstance(mContext).saveBoolean("plugin_can_exit", !isSuccess);
        } else {
            ToastUtil.show(mContext, "微信未安装");
        }
    }

    /**
     * Registers for the broadcast first and then posts any login info the helper already holds.
     * This covers results that arrive both before and after this call.
     */
    public void onCreateWeChat(){
        wxReceiver = new WxReceiver();
        regisetReceiver("com.lordalia.remote.wx.login.received", wxReceiver);
        doLogin(WxLoginHelper.getInstance().getLoginInfo());
    }

    /**
     * Only unregisters if onCreateWeChat created a receiver.
     */
    public void onReleaseWeChat(){
        if (wxReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(wxReceiver);
        }
    }

    private WxReceiver wxReceiver;

    private class WxReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The login result travels as a Serializable extra. A missing extra gives null, which
            // doLogin ignores.
            LoginResult loginInfo = (LoginResult) intent.getSerializableExtra("wx_login_info");
            LOG.e("WxReceiver", "Receiver...WxLoginInfo:" + GsonUtil.toString(loginInfo));
            doLogin(loginInfo);
        }
    }

    private void regisetReceiver(String actionId, BroadcastReceiver mLoginReceiver) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(actionId);
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mLoginReceiver, filter);
    }

    /**
     * Shared by the broadcast and the stored-info paths. Unlike the two QR paths, it does not save
     * the login type cache.
     */
    private void doLogin(LoginResult lr) {
        if (lr == null) {
            return;
        }
        // 置空，不需要再去判断是否有微信登录信息
        WxLoginHelper.getInstance().setLoginInfo(null);
        EventLoginComplete eventLoginComplete = new EventLoginComplete(lr);
        RxBus.getDefault().post(eventLoginComplete);
    }

    private void showLoading() {
    }

    private void hideLoading() {
    }

    /**
     * One instance is reused for every post so that removeCallbacks in endPoll can find and remove
     * it.
     */
    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            // The cleared check stops the loop once the view model is cleared, even if a post was
            // already queued.
            if (!isCleared()) {
                checkLoginStatus();
            }
        }
    }

    private static class MyHandler extends Handler {
    }

    /**
     * Refresh codes: 1 network error, 2 expired QR, 3 scanned, -1 hide. postValue lets these be
     * called from any thread.
     */
    private void showRefreshNetError(){
        refresh.postValue(new Pair<Integer, String>(1, "网络异常，请手动刷新"));
    }
    private void showRefreshQrError(){
        refresh.postValue(new Pair<Integer, String>(2, "二维码已失效，请手动刷新"));
    }

    private void showRefreshScanned(){
        refresh.postValue(new Pair<Integer, String>(3, "扫描成功"));
    }

    private void hideRefresh(){
        refresh.postValue(new Pair<Integer, String>(-1, ""));
    }

    private void setQrImage(Bitmap bitmap){
        qrImage.postValue(bitmap);
    }

    /**
     * Only logs. Pending polls are stopped by the isCleared checks, not here.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        LOG.i(TAG,"onCleared");
    }
}
