/*
 * Runs a login-state heartbeat for an anti-addiction check. startLoginLimit starts two RxJava
 * interval timers that deliver on the main thread: one posts the login state to the server every
 * 300 seconds, and one counts down the remaining play time once per second. Server replies drive
 * the shared state: status 4 sets remainPlayTime, while statuses 2 and 3 show a non-cancellable
 * exit dialog and dismiss any open certification dialog. When the countdown reaches zero it posts
 * once more and stops itself. stopLoginLimit cancels both timers and posts state 3, and the reply
 * to that post clears the session id.
 */
package com.lordalia.stvgamesdk.plugin.module.addication;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PostStateThread {
    private static final String TAG = "PostStateThread";
    private static final String TIME_LIMIT = "<p>【小y健康系统】根据您的账号信息，您已被识别为未成年玩家，根据健康系统规则，您可在周五、周六、周日和法定节假日的20时至21时登录游戏。请合理安排游戏时间，劳逸结合。</p >\n\n<p>点击 “确定”即可退出游戏</p >";
    private static final String CERTIFICATION_TIPS = "点击去认证，进行账号实名制认证，不限游戏时长！";
    /**
     * Delay in seconds before either timer first fires; it is public and mutable, so it must be
     * set before startLoginLimit is called.
     */
    public static int INIT_TIME;
    private static final int POST_CYCLE = 300;
    private static final int INIT_REMAIN = -100;
    private static volatile PostStateThread mInstance;
    private Subscription postLoginState;
    private Subscription antiAddictionSub;
    private AddictionDialog dialog;
    /**
     * Holds INIT_REMAIN until a status-4 reply sets it, and the per-second countdown ignores ticks
     * while it holds that value.
     */
    private int remainPlayTime = -100;//玩家剩余可玩时间

    private PostStateThread() {

    }

    /**
     * Uses double-checked locking on a volatile field, so only one instance is ever created across
     * threads.
     */
    public static PostStateThread getInstance() {
        if (mInstance == null) {
            synchronized (PostStateThread.class) {
                if (mInstance == null) {
                    mInstance = new PostStateThread();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reuses the single shared dialog, so the tips set here replace any text set by
     * showAddictionDialog; the dialog is returned without being shown.
     */
    public AddictionDialog getAddictionDialog(String tips) {
        if (dialog == null)
            dialog = new AddictionDialog(Launcher.activity);
        dialog.setTips(tips);
        dialog.isCancellable(false);
        dialog.exitGame = true;
        return dialog;
    }

    /**
     * The dialog is set up the same way whichever value isLimitTime holds.
     */
    public void showAddictionDialog(LoginState result, boolean isLimitTime) {
        if (dialog == null) {
            dialog = new AddictionDialog(Launcher.activity);
        }
        dialog.setTips(result.getMessage());
        dialog.isCancellable(false);
        dialog.exitGame = true;
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // Each check returns early, so the certification dialog is dismissed only when it exists
        // and is on screen.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin == null) return;
        CertificationDialog certificationDialog = userLogin.getCertificationDialog();
        if (certificationDialog == null) return;
        if (!certificationDialog.isShowing()) return;
        certificationDialog.dismiss();
    }

    public void startLoginLimit() {
        if (!CertificationHelper.getInstance().loginLimitOpen()) {
            return;
        }
        // Returns while a heartbeat subscription is still live, so repeated calls don't stack
        // timers; a stopped or never-started heartbeat lets it start again.
        if (!isUnsubscribed()) {
            return;
        }
        if (ChannelUtils.isCloseAuthentication()) {
            return;
        }
        postLoginState = Observable.interval(INIT_TIME, POST_CYCLE, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.CC("post login state has exception");
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The first tick (0) reports state 1 and later ticks report state 2; with
                        // INIT_TIME 10, state 1 goes at 10 s, then state 2 at 310 s, 610 s and so
                        // on.
                        int isLogin = aLong == 0 ? 1 : 2;
                        postLoginState(isLogin);
                    }
                });
        antiAddictionSub = Observable.interval(INIT_TIME, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Ticks keep arriving every second, but nothing changes until a server
                        // reply supplies a remaining time.
                        if (remainPlayTime == INIT_REMAIN)
                            return;
                        remainPlayTime--;
                        LOG.i(TAG, "remainPlayTime:" + remainPlayTime);
                        // If the server sends 3, the ticks lower it to 2, 1, 0; at 0 a state-2
                        // post goes out and only this countdown timer ends, while the heartbeat
                        // keeps running.
                        if (remainPlayTime <= 0) {
                            LOG.i(TAG, "倒计时结束 调用心跳接口");
                            postLoginState(2);
                            antiAddictionSub.unsubscribe();
                        }
                    }
                });
    }

    public void stopLoginLimit() {
        if (postLoginState == null) {
            return;
        }
        // With no stored username, stopping is skipped: the timers keep running and no state 3 is
        // posted.
        if (TextUtils.isEmpty(InitInfo.getXyCloudUsername(Launcher.activity))) {
            return;
        }
        if (!postLoginState.isUnsubscribed()) {
            LOG.i("sjy", "stopLoginLimit");
            postLoginState.unsubscribe();
            // State 3 is posted only when the heartbeat was still live, so a second stop call
            // doesn't repeat it.
            postLoginState(3);
        }
        // antiAddictionSub is set whenever postLoginState is, because start assigns both together.
        if (!antiAddictionSub.isUnsubscribed()) {
            LOG.i("sjy", "stopLoginLimit");
            antiAddictionSub.unsubscribe();
        }
    }

    public boolean isUnsubscribed() {
        if (postLoginState == null) return true;
        return postLoginState.isUnsubscribed();
    }

    /**
     * The states sent here are 1 for the first report, 2 for periodic or countdown-end reports,
     * and 3 on stop.
     */
    public void postLoginState(final int loginState) {
        LOG.i("sjy", "用户行为上报:" + loginState);
        Api.postLoginState(loginState, new JsonCallback<LoginState>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("post login state exc :" + e.getMessage());
            }

            @Override
            public void onResponse(LoginState result) {
                LOG.CC("post login state start :" + loginState + " response:" + result.toString());
                // The reply to a stop post only clears the session id, and its status is ignored,
                // so no dialog appears while leaving.
                if (loginState == 3) {
                    //退出时清除 session id
                    Utils.clearSessionId();
                    return;
                }
                switch (result.getUserLoginStatus()) {
                    case 2:
                        showAddictionDialog(result, false);
                        break;
                    case 3:
                        showAddictionDialog(result, true);
                        break;
                    case 4:
                        // Any reply can reset the countdown, but once the countdown timer has
                        // unsubscribed itself, a new value has no effect until startLoginLimit
                        // runs again.
                        remainPlayTime = result.getRemainPlayTime();
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
