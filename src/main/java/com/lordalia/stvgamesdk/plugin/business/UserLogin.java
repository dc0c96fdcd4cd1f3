/*
 * Manages a player's login inside the game plugin, from the cached-token auto-login to handing the
 * final account to the host SDK, and back out through logout. initInfo starts a visitor-status
 * query and an auto-login whose answer lands in autoLoginResult; userLoginByCpp shows a loading
 * view and parks itself in userLoginMessage until doLoginAuto releases it, then offers the
 * switch-account dialog or the login screen. Once a login arrives, callNativeLogin may run a
 * resource check before loginAfterServerInfo, whose real-name check chains checkIdCard,
 * finishAddictedAuth and finishCheckIdCard into callNative. Logout clears the cached token, names,
 * user info and the login flag.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.YTSRuntime;
import com.lordalia.stvgamesdk.plugin.bean.AccountBindBean;
import com.lordalia.stvgamesdk.plugin.bean.AppRuntimeInfo;
import com.lordalia.stvgamesdk.plugin.bean.AsyncAccount;
import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.bean.GiftBag;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MainConfig;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.SyncSwitch;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.bean.UCUserInfo;
import com.lordalia.stvgamesdk.plugin.bean.UserExit;
import com.lordalia.stvgamesdk.plugin.bean.VipInfo;
import com.lordalia.stvgamesdk.plugin.cloud.QueryVipPopupManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.ThreadUtils;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.im.tencent.XYTIMManager;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.manager.XiaoMiLoginHelper;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeLoginTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.FloatBoxManager;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CertificationState;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.LoginState;
import com.lordalia.stvgamesdk.plugin.module.login.CheckTokenManager;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.utils.APPSp;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DateUtil;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GameBoosterHelper;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.UserInfoChangeObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.VisitorBindHintUitl;
import com.lordalia.stvgamesdk.plugin.utils.VisitorStoreUtil;
import com.lordalia.stvgamesdk.plugin.windows.AccountBindHintDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DurationHintSingleDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GiftDialog;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.ScoreGuideBallWindow;
import com.lordalia.stvgamesdk.plugin.windows.SwitchAccountDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.VideoDialog;
import com.lordalia.stvgamesdk.plugin.windows.VisitorBindHintDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * One instance serves one Activity and keeps the login state in its fields; marqueeShow registers
 * it as MarqueeLoginTask's tips listener, so marquee entries reach the menu bar through
 * onShowLoginTips.
 */
public class UserLogin implements MarqueeLoginTask.OnShowLoginTipsListener {
    private static final String FORCE_SWITCH = "forceSwitch";
    private static final String WIN_SWITCH = "winSwitch";
    private static final String TAG = "UserLogin";
    /**
     * setInitInfo can replace this object as a whole. loginAfterServerInfo writes the type, name
     * and token into it. callNative and uploadThirdUserInfo read VMacNum and UuidInt from it, and
     * the time queries read both user names from it.
     */
    private InitInfo initInfo = new InitInfo();
    private String initUserName = "";
    private String initAccessToken = "";
    private Activity mActivity;
    /**
     * Holds the last auto-login response. The error path of userAutoLogin resets it to null, and
     * autoLogin() and autoPhoneLogin() return false while it is null.
     */
    private LoginResult autoLoginResult;
    /**
     * True from the moment loginAfterServerInfo passes its launcher checks until a successful
     * logout or resetLoginComplete. It is also the value sent by PluginMessage.sendLoginStatus.
     */
    private boolean loginComplete;
    private LoadingView loadingView;
    /**
     * Deferred login request, created by prepareLogin when userLoginByCpp runs before the
     * auto-login has answered. doLoginAuto runs it at most once, because the runnable nulls this
     * field before doing anything else.
     */
    private Runnable userLoginMessage;
    private SwitchAccountDialog switchAccountDialog;
    private int tryCount;
    private int tryCountMac;
    /**
     * Set by doLoginAuto after either auto-login callback, and also through clearLoginInfo. While
     * it is false, userLoginByCpp only shows the loading view.
     */
    private boolean hasInit;
    private VideoDialog mVideoAdDialog;
    private GiftDialog giftDialog;
    Subscription timeCount;
    private String androidId;
    /**
     * Set in uploadThirdUserInfo once the server returns a login result. It is read there on later
     * calls, to close a certification dialog still open for an account that is not yet real-name
     * authenticated.
     */
    private boolean isLogin = false;//第三方SDK登录成功
    /**
     * Raised at the start of userLogoutFromServer and lowered in both request callbacks. When it
     * is already raised, the method logs and still goes on.
     */
    private boolean logoutStatus;
    private MarqueeLoginTask marqueeLoginTask;
    /**
     * Stored by checkIdCard and passed to every AddictionDialog, so that completing certification
     * resumes the login chain. showAddicitonDialog calls it directly, so it stays null until
     * checkIdCard has run once.
     */
    private CertificationCompleteListener onCertifiedListener;
    private FloatMenuTaskManager mTaskManger;

    private UserLoginCompleteListener onCompleteListener;
    private CertificationDialog certificationDialog;
    /**
     * Default notice text for the addiction dialog. checkIdCard replaces it with a non-empty
     * server note and finishAddictedAuth with the server's restriction message; later dialogs keep
     * the last value.
     */
    private String addictionTips = "根据网络游戏防沉迷最新规定，未实名的玩家将不能登录游戏，未成年玩家登录游戏将会受到限制，为了保证流畅的游戏体验，建议您点击“立即认证”按钮进行实名认证";

    /**
     * @param activity
     */
    public UserLogin(Activity activity) {
        // The Activity is used for every dialog, preference and request made here, so it must
        // outlive the login flow. The task manager is the shared singleton that runs the marquee,
        // timer and coupon polling.
        this.mActivity = activity;
        mTaskManger = FloatMenuTaskManager.getInstance();
    }

    /**
     * init
     */
    public void initInfo() {
        //获取当前登录用户的访客信息
        checkVisitorStatus(false);
        userAutoLogin();
    }

    public LoginResult getAutoLoginResult() {
        return autoLoginResult;
    }

    public void setAutoLoginResult(LoginResult autoLoginResult) {
        this.autoLoginResult = autoLoginResult;
    }

    /**
     * 云账号登录的情况下检测访客信息状态
     * 登录状态变化
     * 登录成功后才需要检查当前登录的登录信息
     *
     * @param isLoginAfter
     */
    private void checkVisitorStatus(boolean isLoginAfter) {
        // Falls back to the account saved by VisitorStoreUtil when no auto-login name is stored,
        // so a visitor still gets a status query.
        String aotuLoginName = InitInfo.getAotuLoginname(mActivity);
        if (TextUtils.isEmpty(aotuLoginName)) {
            aotuLoginName = VisitorStoreUtil.getInstance().getXyAccount();
        }
        LOG.i("gxl", "aotuLoginName:" + aotuLoginName);

        // Errors are only logged, which leaves the visitor flag as it was.
        Api.getVisitorStatus(aotuLoginName, new JsonCallback<AccountBindBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i("gxl", e.getMessage());
            }

            @Override
            public void onResponse(AccountBindBean accountBindBean) {
                LOG.i("gxl", accountBindBean.toString());
                int code = accountBindBean.getCode();
                // 201 means a bound account (the flag's readers take true as bound) and 200 a
                // visitor one. Any other code leaves the previous visitor flag unchanged.
                if (code == 201) {
                    //访客状态
                    RecordStatusUtil.getInstance().setVisitorStatus(true);
                } else if (code == 200) {
                    //非访客状态
                    RecordStatusUtil.getInstance().setVisitorStatus(false);
                    // The bind hint appears only for code 200, only after a real login
                    // (finishCheckIdCard passes true), and only when existSDCard returns false.
                    if (!VisitorStoreUtil.getInstance().existSDCard() && isLoginAfter) {
                        VisitorBindHintDialog bindHintDialog = new VisitorBindHintDialog(mActivity);
                        bindHintDialog.show();
                    }
                } else {
                    LOG.i(TAG, "云账号错误");
                }
            }
        });
    }

    /**
     * use cache login
     */
    private void userAutoLogin() {
        // An empty token is still sent to the server. Any failure leads to the error branch, which
        // ends the wait in userLoginByCpp just as a success does.
        String userTk = InitInfo.getUserTk(mActivity);
        Api.autoLogin(YGameToken.isYGame, userTk, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                // Code 574 is only logged; every error, that one included, falls through to the
                // same cleanup.
                if (e instanceof ResultException) {
                    ResultException e1 = (ResultException) e;
                    if (e1.getCode() == 574) {
                        LOG.i("gxl", e1.getMessage());
                    }
                }
                //error empty user tk
                InitInfo.saveUserTk(mActivity, "");
                doLoginAuto();
                autoLoginResult = null;
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                // Stored before doLoginAuto so that the deferred userLoginByCpp, when it runs, can
                // take the auto-login branch.
                autoLoginResult = loginResult;
                doLoginAuto();
            }
        });
    }

    /**
     * 清除登录信息并重新登录
     */
    public void clearLoginInfo() {
        // Clearing initInfo and the saved user name forgets the current account without touching
        // the cached token.
        LOG.i(TAG, "clearLoginInfo");
        initInfo.setUserName("");
        initInfo.setAccessToken("");
        InitInfo.deleteUserName(mActivity);
        // Called before doLoginAuto on purpose. On the UI thread with hasInit false, prepareLogin
        // parks the request and doLoginAuto releases it at once. On another thread, doLoginAuto
        // sets hasInit first and the posted runnable goes straight to the login decision. In both
        // cases no new auto-login is awaited.
        userLoginByCpp();
        doLoginAuto();
    }

    /**
     * is auto login
     *
     * @return true if auto login
     */
    public boolean autoLogin() {
        // For example, a stored token with a failed auto-login gives false, because the error path
        // also empties the token and nulls the result.
        return !TextUtils.isEmpty(InitInfo.getUserTk(mActivity)) && autoLoginResult != null;
    }

    /**
     * is auto login, phone number
     *
     * @return true if auto login, phone number
     */
    public boolean autoPhoneLogin() {
        // Same test as autoLogin but with the phone-login token; the result it checks is the
        // shared autoLoginResult.
        return !TextUtils.isEmpty(InitInfo.getPhoneUserTk(mActivity)) && autoLoginResult != null;
    }

    /**
     * Game > SDK(open window)
     */
    public void userLoginByCpp() {
        LOG.i(TAG, "userLoginByCpp");
        try {
            // Closed first so that the login dialogs do not open on top of the user center.
            UserCenterDialog.dismissUserCenter();
            // The dialogs below must be created on the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LOG.i(TAG, "userLoginByCpp run");
                    // Before doLoginAuto has run, the choice below cannot be made, so the request
                    // is parked behind a loading view.
                    if (!hasInit) {
                        prepareLogin();
                    } else {
                        LOG.i(TAG, "userLoginByCpp run success");

                        // Every condition in the test below must hold for the switch-account
                        // dialog to appear. If any one fails, the player gets the full login
                        // screen instead; for example, the password-reset flag is true after a
                        // reset. resetPasswordKey clears that flag again at the end of a
                        // successful login.
                        boolean switchAutoLogin = APPSp.getSwitchAutoLogin();
                        boolean isresetedpwd = PreferenceUitl.getInstance(mActivity).getBoolean(
                                "isresetedped", false);
                        boolean isAddThirdPartyChannel = Arrays.asList(
                                UserLogoutBySdkEvent.thirdLoginChannels).contains(
                                Launcher.mChannel);
                        boolean isNotAutoLogin = Arrays.asList(UserLoginEvent.notAutoLogin)
                                .contains(Launcher.mChannel);
                        boolean isNotAutoLoginAppUId = Arrays.asList(
                                UserLoginEvent.notAutoLoginAppuId).contains(
                                String.valueOf(Launcher.mAppId));
                        boolean miguLogin = ChannelUtils.isMiguLogin();
                        boolean kukai = ChannelUtils.isKukai();
                        if (!isresetedpwd && autoLogin() && switchAutoLogin
                                && !isAddThirdPartyChannel && !OfflineManager.getInstance()
                                .closeLogin() && !isNotAutoLogin && !isNotAutoLoginAppUId
                                && !miguLogin && !kukai && XiaoMiLoginHelper.getInstance().isAllowAutoLogin()) {
                            LOG.i(TAG, "是否是三方渠道：" + isAddThirdPartyChannel);
                            // The dialog is created once and reused, while its listener is
                            // replaced on every call so that it always calls into the current
                            // decision.
                            if (switchAccountDialog == null) {
                                switchAccountDialog = new SwitchAccountDialog(mActivity);
                            }
                            switchAccountDialog
                                    .setOnSwitchListener(new SwitchAccountDialog.OnSwitchListener() {
                                        // Switching account from the dialog opens the login screen
                                        // and still notifies the completion listener; a direct
                                        // login only notifies.
                                        @Override
                                        public void onClick() {
                                            showLoginUI(isresetedpwd);
                                            loginComplete();
                                        }

                                        @Override
                                        public void onLogin() {
                                            loginComplete();
                                        }
                                    });

                            // Keeps the reused dialog from being shown twice when userLoginByCpp
                            // is called again while it is open.
                            if (!switchAccountDialog.isShowing()) {
                                switchAccountDialog.show();
                            }
                            LOG.i(TAG, "自动登录...");
                        } else {
                            // App ids listed in UserLoginEvent.notAutoLoginAppuId also lose the
                            // privacy-checked flag and the auto-login switch, so the next call
                            // starts from the same screen.
                            if (isNotAutoLoginAppUId) {
                                PreferenceUitl.getInstance(Launcher.activity).saveBoolean(
                                        "has_checked_privacy", false);
                                APPSp.setSwitchAutoLogin(false);
                            }
                            showLoginUI(isresetedpwd);
                            loginComplete();
                        }
                    }
                }
            });

        } catch (Exception e) {
            LOG.i("userLoginByCpp 异常", e.getMessage());
        }
    }

    /**
     * Notifies the listener set by setOnCompleteListener, if there is one. This only reports that
     * a login screen or dialog was presented, and it is separate from the loginComplete field.
     */
    private void loginComplete() {
        if (onCompleteListener != null) {
            onCompleteListener.onComplete();
        }
    }

    /**
     * Non-phone devices on channels outside the listed constants and outside the third-login
     * channels get showLoginWeichat; phones and the listed channels get showLoginTv.
     */
    private void showLoginUI(boolean isresetedpwd) {
        if (!DensityUtil.isPhone(mActivity) && !ApiConstant.CHANNEL_LESHI.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_XIAOMI.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_XIAOMI_TV.equals(Launcher.mChannel)
                && !ApiConstant.CHANNEL_LERONG.equals(
                Launcher.mChannel)
                && !ApiConstant.CHANNEL_SHIBOYUN.equals(Launcher.mChannel)
                && !UserLogoutBySdkEvent.isThirdLoginChannel()) {
            Launcher.getInstance().showLoginWeichat(null);
        } else {
            LOG.i("showLoginTv", "showLoginTv");
            Launcher.getInstance().showLoginTv();
        }
        LOG.i("wj", "userLoginMessage");
    }

    /**
     * 显示加载框，等自动登录结果返回后再登录
     */
    private void prepareLogin() {
        // A new LoadingView replaces the field on each call, so dismissLoading can no longer reach
        // the previous one.
        loadingView = new LoadingView(mActivity);
        LOG.i("wj", "prepareLogin isFinishing" + !mActivity.isFinishing());
        // When the Activity is finishing, neither the loading view nor the deferred runnable is
        // created. doLoginAuto then finds nothing to resume and no login screen appears.
        if (!mActivity.isFinishing()) {
            loadingView.show();
            LOG.i("wj", "prepareLogin show loading");
            userLoginMessage = new Runnable() {
                @Override
                public void run() {
                    LOG.i(TAG, "userLoginMessage");
                    // Cleared before anything else, so neither the re-entry into userLoginByCpp
                    // below nor a later doLoginAuto can run this request again.
                    userLoginMessage = null;
                    dismissLoading();
                    userLoginByCpp();
                }
            };
        } else {
            LOG.i("userLoginByCpp", "prepareLogin error:" + !mActivity.isFinishing());
        }
    }

    /**
     * distribute
     */
    private void doLoginAuto() {
        // Set before the deferred request runs, so the userLoginByCpp it calls takes the decision
        // branch instead of going back to prepareLogin.
        hasInit = true;
        LOG.i(TAG, "doLoginAuto start");
        if (userLoginMessage != null) {
            userLoginMessage.run();
            LOG.i(TAG, "doLoginAuto end");
        }
    }

    /**
     * Only the field's view is touched here; the separate view in callNativeLogin dismisses
     * itself.
     */
    public void dismissLoading() {
        if (loadingView != null && loadingView.isShowing() && !mActivity.isFinishing()) {
            loadingView.dismiss();
        }
    }

    public void dismissGift() {
        if (giftDialog != null && giftDialog.isShowing() && !mActivity.isFinishing()) {
            giftDialog.dismiss();
        }
    }

    /**
     * call cpp loginCompleted method
     *
     * @param loginType
     * @param userName
     * @param accessToken
     */
    public void callNativeLogin(final int loginType, final String userName,
            final String accessToken, final int age) {
        // Only a sub-package that is neither a cloud app nor a stream app runs the resource check
        // first, and its listener then continues with loginAfterServerInfo. Every other case
        // refreshes the VIP and user info and continues at once.
        if (!CloudUtil.isCloud() && !CloudUtil.isStreamApp() && CloudUtil.isSubPackage()) {
            // A local view, separate from the field, dismissed on every path before checkRes.
            final LoadingView loadingView = new LoadingView(mActivity);
            loadingView.show();

            final String userTk = InitInfo.getUserTk(mActivity);
            LOG.i(TAG, "check old user start");
            // The float menu is hidden during the check and shown again by loginAfterServerInfo.
            FloatMenuBtnWindow.isShowFloatStandardMenu(false);
            if (!TextUtils.isEmpty(userTk)) {
                Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i(TAG, "check old user error: " + e.getMessage());
                        e.printStackTrace();
                        loadingView.dismiss();
                        checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
                    }

                    @Override
                    public void onResponse(UCUserInfo info) {
                        LOG.i(TAG, "check old user onResponse: " + info);
                        loadingView.dismiss();
                        UCUserInfo.saveCache(mActivity, info);
                        // When the response is null, checkRes is called with 0, as when no user
                        // info is available.
                        if (info != null) {
                            // A zero interval is raised to 1, so only a missing token, missing
                            // info or a failed request reaches checkRes with 0. For example, a
                            // server value of 0 becomes 1 and 15 stays 15.
                            int interval = info.getRegisterTimeInterval();
                            interval = interval == 0 ? 1 : interval;
                            LOG.i(TAG, "check old user interval: " + interval);
                            checkRes(interval,
                                    new MyOnCheckListener(loginType, userName, accessToken, age));
                        } else {
                            checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
                        }
                    }
                });
            } else {
                loadingView.dismiss();
                LOG.i(TAG, "check old user userTk is empty");
                checkRes(0, new MyOnCheckListener(loginType, userName, accessToken, age));
            }
        } else {
            // getUserInfo runs alongside the rest of the login and does not hold up
            // loginAfterServerInfo.
            ChannelUtils.setXieLvCloudShow(false);
            CloudVipManager.getInstance().refreshVipInfo();
            getUserInfo();
            LOG.i(TAG, "check old user is not subPackage");
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
        // Runs on both branches without waiting for the check or for the login chain.
        initGameClosedModule();
    }

    /**
     * Skipped for stream and cloud apps. A non-empty code from the server is forwarded with the
     * app id and channel, and errors are dropped.
     */
    public void initGameClosedModule() {
        if (!CloudUtil.isStreamApp() && !CloudUtil.isCloud()) {
            Api.getGameClosedModule(new JsonCallback<String>() {
                @Override
                public void onError(Exception e) {
                }

                @Override
                public void onResponse(String scCode) {
                    LOG.i(TAG, "getGameClosedModule：" + scCode);
                    if (!TextUtils.isEmpty(scCode)) {
                        PluginMessage.onGameModuleCloseMessage(String.valueOf(Launcher.mAppId),
                                Launcher.mChannel, scCode);
                    }
                }
            });
        }
    }

    /**
     * 检查账号绑定状态
     *
     * @param info
     */
    public void checkAccountBindState(UCUserInfo info) {
        // Each early return below skips the hint: the float box is off, the channel passes
        // isMiguLogin, no one is logged in yet, the launcher login type is 2, or the current
        // account has login type 5.
        if (!FloatBoxManager.getIns().isFloatBoxOpen()) {
            return; //浮点窗开关关闭
        }
        //咪咕平台直接返回
        if (ChannelUtils.isMiguLogin()) {
            return;
        }
        if (Launcher.getInstance().isLogin()) {
            int loginType = Launcher.getInstance().getLoginType();
            if (loginType == 2) return;//手机用户

            int xyLoginType = YTSRuntime.getInstance().getCurrentLoginAccount().getLoginType();
            if (xyLoginType == 5) return;

            String userName = InitInfo.getUserName(mActivity);
            //未绑定
            if (info != null && !info.isBind() && !VisitorBindHintUitl.getInstance()
                    .getVisitorBindStatus()) {
                // Shows at most one hint per user per day. The key joins a fixed prefix with the
                // user name and stores the day of the last hint. For example, a hint on one day
                // stores that day; a second login the same day finds it equal to
                // DateUtil.currDay() and skips; the first login on the next day shows the hint
                // again.
                String tipDate = PreferenceUitl.getInstance(mActivity)
                        .getString(mActivity, "no_bind_account_tip_" + userName, "");
                boolean noTia = StringUtils.isEmpty(tipDate) || !DateUtil.currDay().equals(tipDate);
                if (noTia) {
                    // The day is saved before the dialog is shown, so a dialog that fails to show
                    // still counts for that day.
                    PreferenceUitl.getInstance(mActivity)
                            .saveString("no_bind_account_tip_" + userName, DateUtil.currDay());
                    //显示框
                    AccountBindHintDialog dialog = new AccountBindHintDialog(mActivity);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Called by MarqueeLoginTask. The content is set before the bar is shown, so the bar opens
     * with this entry.
     */
    @Override
    public void onShowLoginTips(MarqueeBean.MarqueeBeanData marqueeBeanData) {
        MenubarManager.setMarqueeContent(marqueeBeanData);
        MenubarManager.getInstance(Launcher.activity).showMenuBar();
    }

    /**
     * after loginCompleted.
     *
     * @param loginType
     * @param userName
     * @param accessToken
     */
    private void loginAfterServerInfo(final int loginType, final String userName,
            final String accessToken, final int age) {
        // Runs the post-login steps. Only the final hand-off to the SDK waits for the
        // certification chain; the steps after checkIdCard start at once.
        LOG.i("wj", "userName:" + userName);
        // Filled before the launcher checks, so initInfo carries the new account even if the
        // method returns early below.
        if (initInfo != null) {
            initInfo.setUserType(loginType);
            initInfo.setUserName(userName);
            initInfo.setAccessToken(accessToken);
        }
        try {
            LOG.i("callNativeLogin", "start");
            // An early return here leaves the user name unsaved and loginComplete false, and none
            // of the later steps run.
            if (Launcher.getInstance() == null) {
                return;
            }
            if (Launcher.getInstance().getSdkInterface() == null) {
                return;
            }
            InitInfo.saveUserName(mActivity, userName);
            LOG.i("login", "loginSuccess");
            // Raised before the sendLoginStatus call further down, which reports this value.
            loginComplete = true;

            ActivityLifeCallback.setExitStatus(true);

            //登录成功了，去后台查询有没有礼包
            loginGiftBag(userName);

            //跑马灯
            marqueeShow();

            //检查实名认证，认证完成后继续登录流程
            checkIdCard(userName, age, new CertificationCompleteListener() {
                // The only path to callNative. Once certification passes, finishAddictedAuth
                // reports the login state and finishCheckIdCard then hands the account to the SDK,
                // unless a restriction dialog intervenes.
                @Override
                public void onCertified() {
                    finishAddictedAuth(loginType, userName, accessToken);
                }
            });

            //推送当前设备
            PluginMessage.pushCurrentDeviceType();
            GameBoosterHelper.getInstance().init();
            //刷新TOKEN
            CheckTokenManager.getInstance().run();
            //发送登录状态
            PluginMessage.sendLoginStatus(loginComplete);
            //当前游戏分辨率配置
            PluginMessage.pushScreenSize(mActivity);
            //检查游戏录制
            GameConfigManager.getInstance().queryRecordNum();

            UMEvent.setTalkingDataAccountName(mActivity, userName);
            UMEvent.setTalkingDataAccountType(mActivity, loginType);

            // 显示悬浮按钮
            FloatMenuBtnWindow.isShowFloatStandardMenu(true);

            // Coupon polling needs both the coupon config switch and the float box switch.
            if (DatConfigManager.getInstance().isCouponOpen() && FloatBoxManager.getIns().isFloatBoxOpen()) {
                loadAvailableCoupon();
            }

            if (CloudUtil.isStreamApp()) {
                // For stream apps, the post-start work waits until playback begins. onPlay records
                // the start time, queries the VIP offers and starts the login limit for
                // authenticated accounts.
                MainPresenter.getInstance().setPlayStatusListener(new MainPresenter.PlayStatusListener() {
                    @Override
                    public void onPlay() {

                        GameCenterManager.getInstance().setStartComplete();
                        PreferenceUitl.getInstance(mActivity).saveLong("play_success_time", System.currentTimeMillis());
                        //开始查询优惠信息
                        QueryVipPopupManager.getInstance().queryVipPopupAll();

                        // Non-stream apps start the login limit inside checkIdCard instead.
                        if (CertificationHelper.getInstance().getRealNameAuthentication()) {
                            LOG.i(TAG, "call: login compelete  start report");
                            PostStateThread.getInstance().startLoginLimit();
                        }
                    }

                    @Override
                    public void onStop() {

                    }
                });
            }

            UMEvent.onEvent(mActivity, "PROC_loginEndXiaoy");
            // The device-type event goes out at most once per formatted date, because the last
            // date is kept under a fixed key and compared with today. Two logins on the same date
            // send it once; a login on the next date sends it again.
            String currentDate = DateUtil.formatDate(new Date());
            String lastDate;
            String deviceDateKey = "BASE_targetDevice";
            lastDate = PreferenceUitl.getInstance(mActivity).getString(deviceDateKey, "");
            if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(lastDate)) {
                UMEvent.onEvent(mActivity, deviceDateKey, DensityUtil.isPhone(mActivity) ? "Phone" : "TV");
                PreferenceUitl.getInstance(mActivity).saveString(deviceDateKey, currentDate);
            }

            if (DensityUtil.isPhone(mActivity)) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_phone");
            } else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_DEVICE_tv");
            }

            // Login types map to event names: 0 is guest, 1 is wechat, 2 is sms, and every other
            // value is third.
            if (loginType == 0) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_guest");
            } else if (loginType == 1) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_wechat");
            } else if (loginType == 2) {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_sms");
            } else {
                UMEvent.onEvent(mActivity, "LOGIN_SUCCESS_OPTION_third");
            }

            if (!CloudUtil.isStreamApp()) {
                NoticeManager.getInstance().checkNotice();
            }

            addAppInfo();

            // Clearing the reset-password flag here lets the next userLoginByCpp consider
            // auto-login again.
            Api.mathineTypeLog(mActivity, "2");
            resetPasswordKey();


            //登录im
            if (XYTIMManager.imSDKExist()) {
                // IM init and login run only when imSDKExist reports the IM SDK present.
                XYTIMManager.getInstance().init(Launcher.activity);
                XYTIMManager.getInstance().login();
            }

        } catch (Throwable e) {
            // Any Throwable from the steps above stops the remaining ones. If the failure came
            // after loginComplete was set, the user stays marked as logged in.
            LOG.i("callNativeLogin error:", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Registers this object as the tips listener before any polling starts, so polled entries
     * reach onShowLoginTips. Only an entry with available flag 2 is polled.
     */
    private void marqueeShow() {
        marqueeLoginTask = MarqueeLoginTask.getInstance();
        marqueeLoginTask.setOnShowloginTips(this);

        MarqueeBean.MarqueeBeanData marqueeBean = Launcher.getInstance().getMarqueeBean();
        if (marqueeBean != null) {
            if (marqueeBean.getAvailableFlag() == 2) {
                mTaskManger.setMarqueeLoginData(marqueeBean);
                mTaskManger.startPollingMarqueeLogin();
            }
        }

        // Entries with custom times are scheduled independently of the polled one.
        marqueeCustomShow();
    }

    //跑马灯，自定义时间显示
    private void marqueeCustomShow() {
        List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList = Launcher.getInstance().getMarqueeBeanDataList();
        LOG.d(TAG, "marqueeCustomShow: " + marqueeBeanDataList.size());
        for (final MarqueeBean.MarqueeBeanData bean : marqueeBeanDataList) {
            // Every entry in the list is scheduled, and its flag is checked only when its timer
            // fires; only flag 3 shows. The delay is cusTime minutes in milliseconds, so 5 gives 5
            // × 1000 × 60 = 300000 ms. The list must not be null, since its size is logged first.
            Launcher.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bean.getAvailableFlag() == 3) {
                        MenubarManager.setMarqueeContent(bean);
                        MenubarManager.getInstance(Launcher.activity).showMenuBar();
                    }
                }
            }, bean.getCusTime() * 1000 * 60);
        }
    }

    /**
     * Carries the login arguments across the resource check and resumes loginAfterServerInfo when
     * ResUpgradeManager reports completion.
     */
    private class MyOnCheckListener implements ResUpgradeManager.OnCheckListener {
        int loginType = 0;
        String userName = "";
        String accessToken = "";
        int age;

        public MyOnCheckListener(int loginType, String userName, String accessToken, int age) {
            this.loginType = loginType;
            this.userName = userName;
            this.accessToken = accessToken;
            this.age = age;
        }

        @Override
        public void onComplete() {
            loginAfterServerInfo(loginType, userName, accessToken, age);
        }
    }

    /**
     * The calls must stay in this order. The manager is initialized and given the register
     * interval and the listener, and only then asked to check, so the completion reaches this
     * login.
     */
    private void checkRes(int interval, ResUpgradeManager.OnCheckListener listener) {
        ResUpgradeManager.getInstance().init(mActivity);
        ResUpgradeManager.getInstance().setRegisterDistance(interval);
        ResUpgradeManager.getInstance().setOnCheckListener(listener);
        ResUpgradeManager.getInstance().checkUpdate();
    }

    /**
     * Clears the reset-password flag that userLoginByCpp reads; a flag that is already false is
     * left untouched.
     */
    private void resetPasswordKey() {
        String RESET_PASSWORD_KEY = "isresetedped"; //重置密码标志
        boolean isResetedPwd = PreferenceUitl.getInstance(mActivity).getBoolean(
                RESET_PASSWORD_KEY, false);
        if (isResetedPwd) {
            PreferenceUitl.getInstance(mActivity).saveBoolean(RESET_PASSWORD_KEY, false);
        }
    }

    /**
     * 服务器返回是否检查积分
     *
     * @return
     */
    private boolean needCheckScore() {
        // Looks up the "points" entry in the channel's open config and returns SyncSwitch.isAllow
        // of that entry's allowed channels. A null or empty map, or no such entry, gives false.
        boolean result = false;

        Map<String, MainConfig> currentChannelSyncConfig = MainConfigManager.getIns().getCurrentChannelOpenConfig(mActivity);
        if (currentChannelSyncConfig == null || currentChannelSyncConfig.isEmpty()) {
            LOG.i(TAG, "数据为空return");
            return false;
        }
        for (Map.Entry<String, MainConfig> entry : currentChannelSyncConfig.entrySet()) {
            String key = entry.getKey();
            MainConfig value = entry.getValue();
            if (key.equals("points")) {
                result = SyncSwitch.isAllow(value.getAllowChannels());
                break;
            }
        }
        return result;
    }

    /**
     * Hands the final account either to the stream presenter or to the host SDK interface.
     */
    public void callNative(int loginType, String userName, String accessToken) {
        if (Launcher.presenter != null) {
            // The presenter is re-initialized only on framework version 206 or later.
            if (PluginFrameworkInfo.getFrameworkVersion() >= 206) {
                Launcher.presenter.initPresenter();
            }
        }
        // Applies to stream apps with a presenter. If the presenter holds no login info, a new one
        // is built from the arguments and the current account, the presenter is told the login
        // completed, and the method returns without calling the SDK interface. If info already
        // exists, it is updated in place and the SDK interface is still called below.
        if (CloudUtil.isStreamApp() && Launcher.presenter != null) {
            LoginInfo4Cloud loginInfo4Cloud = Launcher.presenter.getLoginInfo();
            LoginResult current = YTSRuntime.getInstance().getCurrentLoginAccount();
            if (loginInfo4Cloud == null) {
                loginInfo4Cloud = new LoginInfo4Cloud();

                loginInfo4Cloud.setLoginType(loginType);
                loginInfo4Cloud.setUserName(userName);
                loginInfo4Cloud.setAccessToken(accessToken);
                if (current != null) {
                    loginInfo4Cloud.setXyAccount(current.getXyAccount());
                }
                Launcher.presenter.onLoginComplete(loginInfo4Cloud);
                return;
            }
            loginInfo4Cloud.setLoginType(loginType);
            loginInfo4Cloud.setUserName(userName);
            loginInfo4Cloud.setAccessToken(accessToken);
            if (current != null) {
                loginInfo4Cloud.setXyAccount(current.getXyAccount());
            }
        }
        // Passes VMacNum and UuidInt from initInfo along with the account; getSdkInterface must
        // not return null here.
        Launcher.getInstance().getSdkInterface().loginCompleted(loginType, userName, accessToken,
                initInfo.getVMacNum(), initInfo.getUuidInt());
    }

    /**
     * 检查实名认证状态
     *
     * @param userName
     */
    private void checkIdCard(final String userName, final int age, CertificationCompleteListener listener) {
        // Stored so that the addiction dialogs and showAddicitonDialog can resume the same chain
        // later.
        this.onCertifiedListener = listener;

        // Each request is wrapped in an Observable that emits one value and never completes. The
        // zip below pairs the first value of each, so the outcome waits for both answers,
        // whichever arrives first.
        Observable<CardResult> cardObservable = Observable.create(new Observable.OnSubscribe<CardResult>() {
            @Override
            public void call(final Subscriber<? super CardResult> subscriber) {
                Api.certificationSwitch(new JsonCallback<CardResult>() {
                    @Override
                    public void onError(Exception e) {
                        subscriber.onError(e);
                        LOG.e("sjy", "获取实名认证的开关失败 = " + e.getMessage());
                    }

                    @Override
                    public void onResponse(CardResult cardResult) {
                        subscriber.onNext(cardResult);
                        LOG.i("sjy", "获取实名认证的开关结果 =" + cardResult);
                    }
                });
            }
        });
        Observable<CertificationState> certificationStateObservable = Observable.create(new Observable.OnSubscribe<CertificationState>() {
            @Override
            public void call(final Subscriber<? super CertificationState> subscriber) {
                Api.getCertificationState(new JsonCallback<CertificationState>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "获取实名认证的状态失败" + e.getMessage());
                        subscriber.onError(e);
                    }

                    @Override
                    public void onResponse(CertificationState certificationState) {
                        LOG.i("sjy", "获取实名认证状态的结果 = " + certificationState.toString());
                        subscriber.onNext(certificationState);
                    }
                });
            }
        });
        // If either request fails, zip delivers onError, which only logs. onCertified is then
        // never called, and the login does not reach callNative.
        Observable.zip(cardObservable, certificationStateObservable, new Func2<CardResult, CertificationState, Boolean>() {
            @Override
            public Boolean call(CardResult cardResult, CertificationState certificationState) {
                CertificationHelper.getInstance().saveCardInfo(cardResult);
                int certificationState1 = certificationState.getCertification();
                // Certification states 1 and 2 both count as real-name; 0 is treated as not
                // certified.
                boolean isRealNameState = (certificationState1 == 1 || certificationState1 == 2);

                CertificationHelper.getInstance().setRealNameState(isRealNameState);
                // The mandatory note is used when certification is mandatory and that note is
                // non-empty. The optional note is used when certification is not mandatory and
                // that note is non-empty. Otherwise the previous tips stay.
                if (CertificationHelper.getInstance().mustCertification() && cardResult.getMustCertificationNote() != null && cardResult.getMustCertificationNote().length() > 0) {
                    addictionTips = cardResult.getMustCertificationNote();
                } else if (!CertificationHelper.getInstance().mustCertification() && cardResult.getNotMustCertificationNote() != null && cardResult.getNotMustCertificationNote().length() > 0) {
                    addictionTips = cardResult.getNotMustCertificationNote();
                }
                LOG.i(TAG, "call: addicitonTips:" + addictionTips);
                LOG.i("sjy", "压缩两个请求");

                if (!CloudUtil.isStreamApp() && CertificationHelper.getInstance().getRealNameAuthentication()) {
                    LOG.i(TAG, "call: login compelete  start report");
                    PostStateThread.getInstance().startLoginLimit();

                }
                // True means a dialog or an SDK login is needed: certification is switched on and
                // the account has state 0.
                return CertificationHelper.getInstance().certificationOpen() && certificationState1 == 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Boolean>() {
            // The requests start on an IO thread and the decision runs on the main thread, where
            // dialogs can be shown.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                LOG.i("sjy", "data parse has exception" + e.getMessage());
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // When no certification is needed, close-auth channels go through
                // showAddicitonDialog, which on those channels reports the age and then continues;
                // other channels continue directly. When certification is needed, close-auth
                // channels without a third login set the flag and start XYSDK.login, and every
                // other case shows the addiction dialog.
                if (!aBoolean) {
                    if (ChannelUtils.isCloseAuthentication()) {
                        showAddicitonDialog(userName);
                    } else {
                        listener.onCertified();
                    }
                } else {
                    if (ChannelUtils.isCloseAuthentication() && Launcher.getInstance().getThirdLogin() == null) {
                        //使用咪咕sdk登录
                        YTSRuntime.getInstance().setMiguAuthentication(true);
                        XYSDK.getInstance().login();
                    } else {
                        showAddicitonDialog(userName);
                    }
                }
            }
        });

    }

    /**
     * Last step before the hand-off: the bind and visitor checks, then either the enter-game
     * button or callNative.
     */
    private void finishCheckIdCard(int loginType, String userName, String accessToken) {

        //检查是否账号绑定
        UCUserInfo info = UCUserInfo.getUcUserInfo(mActivity);
        // Uses the info cached by callNativeLogin or getUserInfo; with no cache, the bind check is
        // skipped.
        if (info != null) {
            checkAccountBindState(info);
        }
        // isLoginAfter true allows checkVisitorStatus to show the bind hint dialog.
        checkVisitorStatus(true); //登录成功后才需要检查当前登录的登录信息

        // The enter button is used only when the config asks for it, UiName.isEnterIntoGame is
        // true and the device is not a phone. In that case callNative waits for the press.
        boolean isUseEnterNgbtn = DatConfigManager.getInstance().isUseXYEnterbtn()
                && UiName.isEnterIntoGame()
                && !DensityUtil.isPhone(mActivity);
        if (isUseEnterNgbtn) {
            LOG.i(TAG, "------------");
            EnterIntoGame buttomView = new EnterIntoGame(mActivity);
            buttomView.setCallback(new EnterIntoGame.EnterIntoGameCallback() {
                @Override
                public void onNext() {
                    callNative(loginType, userName, accessToken);
                    buttomView.dismiss();
                }
            });
            buttomView.show(mActivity);
        } else {
            callNative(loginType, userName, accessToken);
        }
    }

    /**
     * 上报登录状态，被限制时弹出防沉迷提示，否则继续登录
     *
     * @param loginType
     * @param userName
     * @param accessToken
     */
    private void finishAddictedAuth(int loginType, String userName, String accessToken) {
        // Reports the login state with the fixed value 4. A failed report does not block the
        // login.
        Api.postLoginState(4, new JsonCallback<LoginState>() {
            @Override
            public void onError(Exception e) {
                LOG.CC("post login state exc :" + e.getMessage());
                finishCheckIdCard(loginType, userName, accessToken);
            }

            @Override
            public void onResponse(LoginState loginState) {
                LOG.CC("post login state start :" + loginState.toString());
                //被限制玩游戏
                if (loginState.getUserLoginStatus() == 2) {
                    // Status 2 shows the addiction dialog with the server's message instead of
                    // finishing. The stored certification listener lets that dialog resume the
                    // chain.
                    addictionTips = loginState.getMessage();
                    AddictionDialog dialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
                    dialog.setUserName(userName);
                    dialog.setOnCertifiedListener(onCertifiedListener);
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                } else {
                    finishCheckIdCard(loginType, userName, accessToken);
                }
            }
        });
    }

    /**
     * The dialog path applies unless the channel has authentication closed or matches the single
     * channel literal checked here. Those channels instead mark the user as real-name and report
     * the third-login age.
     */
    public void showAddicitonDialog(String userName) {
        if (!ChannelUtils.isCloseAuthentication() &&
                !"haixinph".equals(Launcher.mChannel)) {
            LOG.i("UserLogin", "showAddicitonDialog: ");
            AddictionDialog dialog = PostStateThread.getInstance().getAddictionDialog(addictionTips);
            dialog.setUserName(userName);
            dialog.setOnCertifiedListener(onCertifiedListener);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else {
            LOG.i("sjy", "海信 上报年龄接口");
            CertificationHelper.getInstance().setRealNameState(true);
            String nickName = "***";
            int age = 0;

            ThirdLogin thirdLogin = Launcher.getInstance().getThirdLogin();
            if (thirdLogin != null) {
                age = thirdLogin.getAge();
                nickName = thirdLogin.getNickname();
            }
            // Age 0, which includes the case with no third login, skips the report and continues
            // at once.
            if (age == 0) {
                onCertifiedListener.onCertified();
                return;
            }
            // The chain continues whether the report succeeds or fails.
            Api.getUserIdCard(true, nickName, String.valueOf(age), new Api.ApiCallback<String>() {
                @Override
                public void onError(Exception e) {
                    LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                    onCertifiedListener.onCertified();
                }

                @Override
                public void onResponse(String s) {
                    LOG.i(TAG, "上报年龄结果:" + s);
                    onCertifiedListener.onCertified();
                }
            });

        }
    }

    /**
     * With true, the channel matched by literal only reports the age with a fixed masked nickname.
     * Every other channel shows a certification dialog that is created once and reused.
     */
    private void showCertificationDialog(Boolean aBoolean, final String userName, final int age) {
        if (aBoolean) {
            if ("haixinph".equals(Launcher.mChannel)) {
                LOG.i("sjy", "海信 上报年龄接口");
                CertificationHelper.getInstance().setRealNameState(true);
                Api.getUserIdCard("***", String.valueOf(age), new Api.ApiCallback<String>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.e("sjy", "海信上报年龄发生错误 :" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String s) {
                        LOG.i(TAG, "上报年龄结果:" + s);
                    }
                });
            } else {
                if (certificationDialog == null) {
                    certificationDialog = new CertificationDialog(mActivity, new CertificationDialog.CertificationDialogCallback() {
                        @Override
                        public void ok() {

                        }

                        @Override
                        public void cancel() {
                            // Cancelling mandatory certification ends the app: a stream app
                            // finishes its Activity and any other app exits the process. When
                            // certification is optional, cancelling does nothing.
                            if (CertificationHelper.getInstance().mustCertification()) {
                                if (Launcher.activity != null && CloudUtil.isStreamApp()) {
                                    Launcher.activity.finish();
                                } else {
                                    System.exit(0);
                                }
                            }
                        }
                    });
                }
                certificationDialog.setUserName(userName);
                certificationDialog.show();
            }
        }
    }

    /**
     * 查询支付情况，引导消费积分
     */
    public void checkScoreGuide() {
        // Only a response of exactly "N" shows the score guide ball. Any other response, and any
        // error, marks the guide as shown and runs the ad guide.
        Api.verificationPayment(mActivity, new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                //接口异常显示球
                Launcher.getInstance().getAdControl().showGuide();
                ScoreGuideBallWindow.setShowScoreGuide();
            }

            @Override
            public void onResponse(String s) {
                if (!TextUtils.isEmpty(s) && "N".equals(s)) {
                    new ScoreGuideBallWindow(mActivity).show();
                } else {
                    ScoreGuideBallWindow.setShowScoreGuide();
                    Launcher.getInstance().getAdControl().showGuide();
                }
            }
        });
    }

    /**
     * Without a cached token, no request is made.
     */
    public void getUserInfo() {
        if (TextUtils.isEmpty(InitInfo.getUserTk(mActivity))) {
            return;
        }
        Api.ucGetUserInfo(mActivity, new JsonCallback<UCUserInfo>() {
            @Override
            public void onError(Exception e) {
                LOG.e("sjy", "get user info has exception = " + e.getMessage());
            }

            @Override
            public void onResponse(UCUserInfo ucUserInfo) {
                // A null response leaves the cache and the observers untouched. Otherwise the
                // cache is written before the observers are notified, so they read the fresh data.
                if (ucUserInfo == null) return;
                UCUserInfo.saveCache(mActivity, ucUserInfo);
                LOG.i("sjy", "save user info = " + ucUserInfo.toString());
                UserInfoChangeObservable.getInstance().notifyChanged(ucUserInfo);
            }
        });
    }

    /**
     * type must parse as an int, since it is converted before the null check. "1" means starting a
     * game, and only then does the runnable run. For that type, a failed request or missing data
     * still runs it and starts the heartbeat.
     */
    public void availableTime(final String type, final Runnable runnable) {
        androidId = MainPresenter.getMqttAndroidId();
        Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId), type, Launcher.mChannel,
                initInfo.getUserName(), initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                    @Override
                    public void onError(Exception e) {
                        LOG.i("gxl", e.getMessage());
                        if (type.equals("1")) {
                            runGetServerNum(runnable);
                        }
                    }

                    @Override
                    public void onResponse(final AvailableTime availableTime) {
                        LOG.i("gxl", "onResponse:" + availableTime);
                        int typeInt = Integer.parseInt(type);
                        if (availableTime != null) {
                            int haveRemainDuration = availableTime.getHaveRemainDuration();
                            int isPrompt = availableTime.getIsPrompt();
                            // Remaining-duration codes: 0 shows a toast that no policy was found,
                            // 1 starts play for type 1, 2 and 3 report depletion to the presenter
                            // with 0 and 1, and other values do nothing.
                            switch (haveRemainDuration) {
                                case 0:
                                    LOG.i("gxl", "onResponse: 未查到用户的剩余时长");
                                    ToastUtil.show(mActivity, "未查询到时长限制策略");
                                    break;
                                case 1:
                                    //开始游戏
                                    if (typeInt == 1) {
                                        runGetServerNum(runnable);
                                    }
                                    break;
                                case 2:
                                    if (Launcher.presenter != null) {
                                        Launcher.presenter.onNonVipDepletion(availableTime, 0);
                                    }
                                    break;
                                case 3:
                                    if (Launcher.presenter != null) {
                                        Launcher.presenter.onNonVipDepletion(availableTime, 1);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            LOG.d("gxl", "onResponse: 服务端数据跑丢了");
                            if (typeInt == 1) {
                                runGetServerNum(runnable);
                            }
                        }
                    }
                });
    }

    /**
     * Runs the caller's start action first and then the presenter heartbeat; either one may be
     * absent.
     */
    private void runGetServerNum(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
        if (Launcher.presenter != null) {
            Launcher.presenter.startHeartBeat();
        }
    }

    /**
     * Only a non-VIP (user type other than 1) is queried. Polling starts only for type 1 with
     * remaining code 1 and prompt flag 1. The VIP listener is reset on success and on failure
     * alike.
     */
    public void showAvailableTime(final int type) {
        //检测vip信息
        CloudVipManager.getInstance().getVipInfo(new CloudVipManager.OnGetVipInfoListener() {
            @Override
            public void onSuccess(VipInfo info) {
                if (info != null && info.getUserType() != 1) {//非VIP
                    androidId = MainPresenter.getMqttAndroidId();
                    Api.getAvailableTime(androidId, String.valueOf(Launcher.mAppId),
                            String.valueOf(type), Launcher.mChannel, initInfo.getUserName(),
                            initInfo.getXyCloudUserName(), new JsonCallback<AvailableTime>() {
                                @Override
                                public void onError(Exception e) {
                                    LOG.i("gxl", e.getMessage());
                                }

                                @Override
                                public void onResponse(AvailableTime availableTime) {
                                    LOG.i("gxl", "onResponse:" + availableTime);
                                    if (availableTime != null) {
                                        int haveRemainDuration = availableTime.getHaveRemainDuration();
                                        int isPrompt = availableTime.getIsPrompt();
                                        switch (haveRemainDuration) {
                                            case 0:
                                                LOG.i("gxl", "onResponse: 未查到用户的剩余时长");
                                                break;
                                            case 1:
                                                if (type == 1) {
                                                    if (isPrompt == 1) {
                                                        mTaskManger.setAvailableTimeData(availableTime);
                                                        mTaskManger.startPollingTimer();
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            });
                }
                // The reset happens once the query has been sent, not after it answers.
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }

            @Override
            public void onFailure() {
                CloudVipManager.getInstance().resetGetVipInfoListener();
            }
        });
    }

    /**
     * 获取用户的优惠券信息
     */
    public void loadAvailableCoupon() {
        // The body is parsed from JSON. Only code 200 with availability 1 or 2 starts coupon
        // polling; 0 and other values do nothing.
        Api.getAvailableCoupon(mActivity, String.valueOf(Launcher.mAppId), Launcher.mChannel, new Api.ApiCallback<String>() {

            @Override
            public void onError(Exception e) {
                LOG.CC("HQH 获取代金券状态失败 ： " + e.toString());
            }

            @Override
            public void onResponse(String s) {
                LOG.CC("HQH 获取代金券状态成功 ：" + s);
                AvailableCouponBean availableCouponBean = GsonUtil.parseJsonToBean(s, AvailableCouponBean.class);
                if (availableCouponBean.getCode() == 200) {
                    AvailableCouponBean.AvailableCouponData availableCouponData = availableCouponBean.getData();
                    switch (availableCouponData.getAvailable()) {
                        case 0:
                            break;
                        case 1:
                        case 2:
                            mTaskManger.setAvailableCouponData(availableCouponData);
                            mTaskManger.startPollingCoupon();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Status 1 means a gift is available. A new dialog replaces the field each time, so
     * dismissGift closes the latest one.
     */
    public void loginGiftBag(String userName) {
        Api.giftBag(userName, String.valueOf(Launcher.mAppId), new Api.ApiCallback<String>() {
            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                LOG.i(TAG, "loginGiftBag->" + e.getMessage());
            }

            @Override
            public void onResponse(String s) {
                LOG.i(TAG, "loginGiftBag->" + s);
                GiftBag giftBag = GsonUtil.parseJsonToBean(s, GiftBag.class);
                if (giftBag != null && giftBag.getStatus() == 1) {
                    //有礼包可以领取
                    giftDialog = new GiftDialog(mActivity, new GiftDialog.GiftDialogCallback() {
                        @Override
                        public void ok() {
                        }
                    });
                    giftDialog.setGiftBag(giftBag);
                    giftDialog.show();
                }
            }
        });
    }

    /**
     * Builds the third-party login request from VMacNum, UuidInt, the third-party account and the
     * app name; one channel also sends the nickname as the account name.
     */
    public void uploadThirdUserInfo(ThirdLogin entity,
            final ThirdUploadCompleteListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("vMacNum", String.valueOf(initInfo.getVMacNum()));
        params.put("uuidInt", String.valueOf(initInfo.getUuidInt()));
        params.put("thirdPartyUserId", entity.getAccount());
        if ("guopan".equals(Launcher.mChannel)) {
            params.put("accountName", entity.getNickname());
        }
        params.put("appName", Launcher.mAppName); //上报应用名称

        // The certification dialog is closed only after an earlier third-party login succeeded,
        // and only while it is showing for an account not yet real-name authenticated.
        if (isLogin && certificationDialog != null && CertificationHelper.getInstance() != null && !CertificationHelper.getInstance().getRealNameAuthentication() && certificationDialog.isShowing()) {
            //关闭实名认证的dialog
            certificationDialog.dismiss();
        }
        Api.tripartiteLogin(params, new JsonCallback<LoginResult>() {
            @Override
            public void onError(Exception e) {
                if (listener != null) {
                    listener.onComplete(false);
                }
            }

            @Override
            public void onResponse(LoginResult loginResult) {
                // A result goes back through Launcher.callNativeLogin before the listener hears
                // true; a null result or an error reports false.
                if (loginResult != null) {
                    isLogin = true;
                    Launcher.getInstance().callNativeLogin(loginResult);
                    if (listener != null) {
                        listener.onComplete(true);
                    }
                } else {
                    if (listener != null) {
                        listener.onComplete(false);
                    }
                }
            }
        });
    }

    /**
     * Nothing is sent when no account is current or no launcher exists.
     */
    public void userLogoutFromServer() {
        if (logoutStatus) {
            LOG.i(TAG, "正在注销中");
        }
        logoutStatus = true;

        if (YTSRuntime.getInstance().getCurrentLoginAccount() == null) {
            LOG.i(TAG, "当前账号已经注销完成");
            return;
        }
        if (Launcher.getInstance() == null) {
            return;
        }
        Api.userExitLogin(InitInfo.getUserTk(mActivity), new JsonCallback<UserExit>() {
            @Override
            public void onError(Exception e) {
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().logoutFailed();
                }
                logoutStatus = false;
            }

            @Override
            public void onResponse(UserExit data) {
                if (data != null) {
                    // Only flag "200" counts as success; any other flag, a null body or an error
                    // calls logoutFailed.
                    if ("200".equals(data.getFlag())) {
                        if (Launcher.getInstance() != null) {
                            // The cleanup runs in this order: stop the login limit, clear the
                            // session, report logged out, then drop the name, float menu, token,
                            // cloud name, user info and VIP. After that it switches account, drops
                            // the cached accounts, notifies the logout observers, removes the
                            // enter button, and finally clears the current account.
                            PostStateThread.getInstance().stopLoginLimit();

                            Utils.clearSessionId();

                            loginComplete = false;
                            //推送当前设备
                            PluginMessage.pushCurrentDeviceType();
                            //发送登录状态
                            PluginMessage.sendLoginStatus(loginComplete);
                            InitInfo.deleteUserName(mActivity);
                            FloatMenuBtnWindow.dismissFloatMenuBtn();
                            InitInfo.saveUserTk(mActivity, ""); //clear user tk
                            //登出前清除云点名字
                            InitInfo.saveXyCloudUsername(mActivity, "");
                            //清空用户信息
                            UCUserInfo.saveCache(mActivity, null);

                            //清空会员信息
                            CloudVipManager.getInstance().releaseVipInfo();
                            // switchAccount runs while the current account is still set. It either
                            // opens the stream-exit dialog or calls logoutSuccess.
                            switchAccount();
                            //清除缓存的账号
                            AsyncAccount.removeCache(mActivity);
                            UserLogoutObservable.getInstance().notifyChanged();

                            EnterIntoGame.dissmissEnterBtn();

                            // 注销成功，重置当前登录账号
                            YTSRuntime.getInstance().setCurrentLoginAccount(null);
                        }
                    } else {
                        if (Launcher.getInstance() != null) {
                            Launcher.getInstance().logoutFailed();
                        }
                    }
                } else {
                    if (Launcher.getInstance() != null) {
                        Launcher.getInstance().logoutFailed();
                    }
                }
                logoutStatus = false;
            }
        });
    }

    /**
     * 切换帐号前删除使用过的用户信息
     */
    public void switchAccount() {
        // Only while a stream is playing does it stop the stream and ask the user to exit;
        // otherwise the launcher's logoutSuccess runs.
        if (CloudUtil.isStreamApp() && Launcher.presenter != null && Launcher.presenter.isStreamPlaying()) {
            //在流应用中注销 弹窗关闭退出
            InitInfo.saveAotuLoginname(mActivity, "");
            // Clears both the auto-login name and the cloud account name, so the next start does
            // not reuse them.
            setXYAccountName("");
            Launcher.presenter.stopStream();
            ThreadUtils.getInstance().stopTimer();
            // Only the right button is visible, and it exits the app; the left click handler stays
            // set but hidden.
            final DurationHintSingleDialog alertDialog = new DurationHintSingleDialog(Launcher.activity);
            alertDialog.getHintTime(mActivity.getResources().getString(R.string.tips_switch_account));
            alertDialog.setContentCenter(true);
            alertDialog.setRightClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Launcher.getInstance().onExit();
                    Launcher.getInstance().exitSystem();
                    alertDialog.dismiss();
                }
            });
            alertDialog.setLeftClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.setBtn_right_text("知道了");
            alertDialog.setLeftVisible(false);
            alertDialog.setRightVisible(true);
            alertDialog.show();
        } else {
            Launcher.getInstance().logoutSuccess();
        }
    }

    public void setInitInfo(InitInfo initInfo) {
        this.initInfo = initInfo;
    }

    public InitInfo getInitInfo() {
        return initInfo;
    }

    public String getInitUserName() {
        return initUserName;
    }

    public String getInitAccessToken() {
        return initAccessToken;
    }

    /**
     * if login complete.
     *
     * @return true if login complete.
     */
    public boolean isLoginComplete() {
        return loginComplete;
    }

    /**
     * Only clears the field; nothing is reported through sendLoginStatus.
     */
    public void resetLoginComplete() {
        loginComplete = false;
    }

    public void setOnCompleteListener(UserLoginCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    /**
     * 刷新本地缓存的用户昵称
     *
     * @param nickName
     */
    public static void setUserNickName(String nickName) {
        // These static helpers reach the launcher's current UserLogin and do nothing while it has
        // none; Launcher.getInstance must not return null.
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setUserNickName(nickName);
            }
        }
    }

    public static void setXYAccountName(String xyAccountName) {
        UserLogin userLogin = Launcher.getInstance().getUserLogin();
        if (userLogin != null) {
            InitInfo initInfo = userLogin.getInitInfo();
            if (initInfo != null) {
                initInfo.setXyCloudUserName(xyAccountName);
            }
        }
    }

    private void addAppInfo() {
        // The app-info work is handed to YTSRuntime.run rather than done inline.
        YTSRuntime.getInstance().run(new Runnable() {
            @Override
            public void run() {
                AppRuntimeInfo info = new AppRuntimeInfo(mActivity);
                info.addAppInfo();
            }
        });
    }

    /**
     * 获取验证窗
     *
     * @return
     */
    public CertificationDialog getCertificationDialog() {
        return certificationDialog;
    }

    /**
     * Called once real-name certification is done or not needed. The implementation in
     * loginAfterServerInfo continues with finishAddictedAuth.
     */
    public interface CertificationCompleteListener {

        void onCertified();
    }

    /**
     * Reports whether the third-party upload produced a login result.
     */
    public interface ThirdUploadCompleteListener {
        void onComplete(boolean success);
    }

    /**
     * Fired through loginComplete() when userLoginByCpp has presented a login dialog or screen.
     */
    public interface UserLoginCompleteListener {
        void onComplete();
    }

}
