/*
 * Runs a QR-code account-binding flow. It asks the server for a bind code for the stored account,
 * then renders the decoded URL on a background thread as an 800x800 image with a centre logo and
 * publishes it through LiveData. After that it polls the server through a handler until the bind
 * ends, the poll limit is passed or the network is found down. The refresh LiveData carries a
 * message to show a refresh prompt, or an empty string to hide it. getQrImage and getRefresh must
 * be called before getQr, because the private setters post to those fields directly; release stops
 * polling and detaches the OAuth object, whose listener callbacks here only log or show an image
 * or a toast.
 */
package com.lordalia.stvgamesdk.plugin.module.login.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.core.BaseViewModel;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventAccountBind;
import com.lordalia.stvgamesdk.plugin.framework.livedata.LiveData;
import com.lordalia.stvgamesdk.plugin.framework.livedata.MutableLiveData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.NetWorkUtil;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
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

public class LoginBindWechatViewModel extends BaseViewModel implements OAuthListener {

    private static final String TAG = "LoginBindWechatViewModel";
    /**
     * Built with the no-argument Handler constructor, so it runs posts on the looper of the thread
     * that constructs this view model; the first poll and every re-poll go through it.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * Poll cap: the count is checked before it is incremented, so count values 0 through 60 each
     * send a request, which makes at most 61 queries per code.
     */
    private static final int CHECK_LOGIN_TIMES = 60;
    private static final int CHECK_LOGIN_DURATION = 3000;
    private static final int CHECK_LOGIN_DURATION2 = 5000;
    private IDiffDevOAuth diffDevOAuth = DiffDevOAuthFactory.getDiffDevOAuth();
    /**
     * Last bind-code response; its uuid identifies the code in every status query. It is replaced
     * on each code request, even by null.
     */
    private AccountBindBean wxQrInfo;
    /**
     * Number of status queries sent for the current code; reset by getQr and when the limit is
     * passed.
     */
    private int checkLoginCount;
    /**
     * Starts at 3000 ms and switches to 5000 ms after 20 polls. It is reset to 3000 when the
     * limit is passed and when a new code is requested.
     */
    private int duration = CHECK_LOGIN_DURATION;//轮询间隔
    private MutableLiveData<Bitmap> qrImage;
    private MutableLiveData<String> refresh;
    /**
     * One shared instance is posted and removed, which lets endPoll's removeCallbacks cancel
     * whichever poll is pending.
     */
    private PollRunnable pollRunnable = new PollRunnable();


    /**
     * Created lazily; setQrImage posts to this field directly, so this getter has to run before
     * any image is published.
     */
    public LiveData<Bitmap> getQrImage() {
        if (qrImage == null) {
            qrImage = new MutableLiveData<>();
        }
        return qrImage;
    }

    /**
     * Created lazily; the showRefresh and hideRefresh helpers post to this field directly, so this
     * getter has to run first.
     */
    public MutableLiveData<String> getRefresh() {
        if (refresh == null) {
            refresh = new MutableLiveData<>();
        }
        return refresh;
    }

    /**
     * Resets the counter and interval before fetching, so a new code gets the full 61-query budget
     * starting at 3000 ms.
     */
    public void getQr() {
        hideRefresh();
        checkLoginCount = 0;
        duration = CHECK_LOGIN_DURATION;
        getQrInfo();
    }

    /**
     * 关闭时释放资源
     */
    public void release() {

        endPoll();

        hideLoading();

        diffDevOAuth.detach();
    }

    private void getQrInfo() {
        // With no network it only toasts: no refresh prompt is posted and no poll starts.
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }
        String account = PreferenceUitl.getInstance(mContext).getString("xyAccount", null);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("xyAccount", account);
        // A non-null body goes on to rendering. A request error, a null body or an exception
        // thrown while starting rendering shows the default refresh prompt.
        Api.getWeiChatBindQr(paramsMap, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "onError: get wei chat bind faid  = " + e.getMessage());
                showRefresh();
            }

            @Override
            public void onResponse(AccountBindBean accountBindBean) {


                LOG.i(TAG, "onResponse: get wei chat bind qr success  = " + accountBindBean);

                // Stored even when null; a later poll then sends nothing and does not reschedule.
                wxQrInfo = accountBindBean;
                if (accountBindBean != null) {
                    try {
                        showQrCodePic(accountBindBean.getCodeUrl());
                    } catch (Throwable e) {
                        LOG.i("showQrCodePic onResponse", e.getMessage());
                        e.printStackTrace();
                        showRefresh();
                    }
                } else {
                    showRefresh();
                }

            }


        });


    }

    private void showQrCodePic(final String codeUrl) {
        if (TextUtils.isEmpty(codeUrl)) {
            LOG.e("Launcher", "二维码地址为空");
            showRefresh();
            return;
        }
        // Single-argument URLDecoder.decode, which uses the platform default charset.
        final String decodeUrl = URLDecoder.decode(codeUrl);
        LOG.e("showQrCodePic decodeUrl", decodeUrl);
        // The timestamped name puts each render in a new file in the app's private files
        // directory; onNext reads this same path back.
        final String path = mContext.getFilesDir() + File.separator + "qr_" + System.currentTimeMillis() + ".jpg";
        LOG.i("showQrCodePic", "获取二维码中间图片");
        // The centre logo is decoded on the calling thread before QR generation moves to a
        // background thread.
        final Bitmap mCenterBitmap = BitmapFactory.decodeResource(mContext.getResources(), SubjectManager.getInstance().getQrCenterImg());
        LOG.i("showQrCodePic", "获取二维码中间图片 end");
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                LOG.i("生成二维码图片", "start");
                // The emitter only sends onNext with this result and never calls onCompleted.
                boolean b = QRCodeUtil.createQRImage(decodeUrl, 800, 800, mCenterBitmap, path);
                LOG.i("生成二维码图片", "end");
                if (b) {
                    subscriber.onNext(true);
                } else {
                    subscriber.onNext(false);
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 生成二维码失败
                        showRefresh();
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            hideRefresh();
                            LOG.i("设置二维码bitmap", String.valueOf(aBoolean));
                            setQrImage(BitmapFactory.decodeFile(path));
                            // 隐藏loading
                            hideLoading();
                            // 开启轮询查询
                            if (!isCleared()) {
                                // The first poll fires one interval (3000 ms after getQr) after
                                // the image is shown. Later polls are scheduled only from the
                                // response callbacks in checkLoginStatus.
                                myHandler.postDelayed(pollRunnable, duration);
                            }
                        } else {
                            LOG.e("Launcher", "展示二维码失败！");
                            showRefresh();
                        }
                    }
                });
    }


    /**
     * Each call sends at most one query and schedules the next only after an error, a null body or
     * code 202. The network check, the limit branch and every other code end the chain.
     */
    private void checkLoginStatus() {
        if (!NetWorkUtil.isNetworkConnected(mContext)) {
            ToastUtil.show(mContext, "网络异常,请检查网络后重启游戏");
            return;
        }
        // Example: the call that sees count 61 resets the counter and interval and posts the
        // expiry message instead of querying.
        if (checkLoginCount > CHECK_LOGIN_TIMES) {
            checkLoginCount = 0;
            duration = CHECK_LOGIN_DURATION;
            showRefresh("二维码已失效，请手动刷新");
            return;
        }
        // When the count is checked as 21 or more (the 22nd query onward), the wait after each
        // query becomes 5000 ms.
        if (checkLoginCount > 20) {
            duration = CHECK_LOGIN_DURATION2;
        }

        checkLoginCount++;
        // With no code info the counter still grows, but nothing is sent and nothing is
        // rescheduled.
        if (wxQrInfo != null) {
            Api.getWeiChatBind(wxQrInfo.getUuid(), new JsonCallback<AccountBindBean>() {
                @Override
                public void onError(Exception e) {
                    myHandler.postDelayed(pollRunnable, duration);
                }

                @Override
                public void onResponse(AccountBindBean accountBindBean) {
                    LOG.i("dbg", "onResponse  weichat data: 查询接口返回的数据 = " + accountBindBean);
                    if (accountBindBean != null) {
                        // Code 200 stops polling, sets the visitor status, stores the privacy
                        // flag, caches login type 1 and broadcasts the result on RxBus.
                        if (accountBindBean.getCode() == 200) {
                            endPoll();
                            ToastUtil.show(mContext, accountBindBean.getMessage());
                            RecordStatusUtil.getInstance().setVisitorStatus(true);
                            //直接把已验证隐私条款设置为true
                            PreferenceUitl.getInstance(mContext).saveBoolean("has_checked_privacy", true);
                            LoginMainPresenter.saveLoginTypeCache(1);
                            RxBus.getDefault().post(new EventAccountBind(accountBindBean));
                        } else if (accountBindBean.getCode() == 201) {
                            showRefresh();
                            endPoll();
                        } else if (accountBindBean.getCode() == 202) {
                            myHandler.postDelayed(pollRunnable, duration);
                        } else if (accountBindBean.getCode() == 204) {
                            ToastUtil.show(mContext, accountBindBean.getMessage());
                            showRefresh();
                            endPoll();
                        } else {
                            showRefresh();
                            endPoll();
                        }
                    } else {
                        myHandler.postDelayed(pollRunnable, duration);
                    }
                }
            });
        }
    }


    /**
     * Removes only a pending post; a query already in flight can still reschedule from its
     * callback.
     */
    private void endPoll() {
        myHandler.removeCallbacks(pollRunnable);
    }


    /**
     * Prefers the raw image bytes, then treats imageUrl as a local file path to decode, and
     * otherwise shows a toast.
     */
    @Override
    public void onAuthGotQrcode(String imageUrl, byte[] bitmap) {
        LOG.i("WxAppQr", "s:" + imageUrl);
        if (bitmap != null) {
            Bitmap qrBitmap = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length); // 从字节数组解码位图
            setQrImage(qrBitmap);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            Bitmap qrBitmap = BitmapFactory.decodeFile(imageUrl);
            setQrImage(qrBitmap);
        } else {
            ToastUtil.getInstance(mContext).makeText("微信二维码为空");
        }
    }

    @Override
    public void onQrcodeScanned() {
        LOG.i("WxAppQr", "onQrcodeScanned");

    }

    @Override
    public void onAuthFinish(OAuthErrCode oAuthErrCode, String s) {
        LOG.i("WxAppQr", "onAuthFinish: " + s + " errorCode:" + oAuthErrCode.getCode());


    }

    /**
     * Default prompt for request and rendering failures; postValue lets background callbacks call
     * it.
     */
    private void showRefresh() {
        refresh.postValue("网络异常，请手动刷新");
    }

    private void showRefresh(String msg) {
        refresh.postValue(msg);
    }

    private void hideRefresh() {
        // An empty string is the signal to hide the prompt.
        refresh.postValue("");
    }

    /**
     * Posted rather than set, so it can be called from network and Rx callbacks.
     */
    private void setQrImage(Bitmap qrImage) {
        this.qrImage.postValue(qrImage);
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        LOG.i(TAG, "onCleared");
    }

    private void hideLoading() {
    }

    private void loginComplete() {
    }

    private void showLoading() {
    }

    /**
     * Static nested class, so the handler holds no reference to the view model; the posted
     * PollRunnable does.
     */
    private static class MyHandler extends Handler {
    }

    //轮询查询扫码登陆状态
    private class PollRunnable implements Runnable {

        @Override
        public void run() {
            // Stops a poll that fires after the view model has been cleared.
            if (!isCleared()) {
                checkLoginStatus();
            }
        }
    }
}
