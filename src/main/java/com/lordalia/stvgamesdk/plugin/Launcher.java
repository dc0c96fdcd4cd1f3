/*
 * Connects a host game to this plugin. The host calls launch with a LaunchParameter, which stores
 * the activity and app identity in statics, builds the singleton Launcher, configures OkHttp,
 * reads a login token and requests remote config. A successful config starts a chain:
 * initDatConfig, then checkApkUpgrade, then changeRunType, then initLauncher. initLauncher wires
 * up login, ads, payment, IM, cloud and notices, and afterwards any login queued through
 * LoginRunable runs. Logins go through callNativeLogin and UserLogin, and payments go through
 * stvPay, which posts an order before paying. Results go back to the host via the SDKInterface
 * taken in setOthers and to the cloud player via PlayerViewManager.
 */
package com.lordalia.stvgamesdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalia.pay.virtual.IXYSDKListener;
import com.lordalia.pay.virtual.PayParams;
import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.paylib.OnStvPayResultListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.paylib.utils.ThirdPayManager;
import com.lordalia.reflection.Reflection;
import com.lordalia.stvgamesdk.plugin.bean.ConfigBean;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.bean.GameBaseResult;
import com.lordalia.stvgamesdk.plugin.bean.GameNoticeResult;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LogBean;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.bean.PayAppIdBean;
import com.lordalia.stvgamesdk.plugin.bean.PluginMessage;
import com.lordalia.stvgamesdk.plugin.bean.ThirdBindStatus;
import com.lordalia.stvgamesdk.plugin.bean.ThirdLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLogoutBySdkEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.MQTTHelper;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.PluginConstants;
import com.lordalia.stvgamesdk.plugin.core.ObservableUtils;
import com.lordalia.stvgamesdk.plugin.core.PluginFrameworkInfo;
import com.lordalia.stvgamesdk.plugin.core.ResourceUtils;
import com.lordalia.stvgamesdk.plugin.engine.GameEngine;
import com.lordalia.stvgamesdk.plugin.event.RxBus;
import com.lordalia.stvgamesdk.plugin.event.bean.EventCloudVipRecharge;
import com.lordalia.stvgamesdk.plugin.event.bean.EventLoginComplete;
import com.lordalia.stvgamesdk.plugin.event.bean.EventRecharge;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.im.IMManager;
import com.lordalia.stvgamesdk.plugin.im.listener.IMSDKListener;
import com.lordalia.stvgamesdk.plugin.interceptor.ActivityLifeCallback;
import com.lordalia.stvgamesdk.plugin.interceptor.WrapWindowCallback;
import com.lordalia.stvgamesdk.plugin.manager.GameCenterManager;
import com.lordalia.stvgamesdk.plugin.manager.InputDeviceManager;
import com.lordalia.stvgamesdk.plugin.manager.XiaoMiLoginHelper;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.FloatMenuTaskManager;
import com.lordalia.stvgamesdk.plugin.manager.float_manager.task.MarqueeSplashTask;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.ad.AdControl;
import com.lordalia.stvgamesdk.plugin.module.ad.NoticeManager;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.PostStateThread;
import com.lordalia.stvgamesdk.plugin.module.couponmodule.CouponProxy;
import com.lordalia.stvgamesdk.plugin.module.login.YGameToken;
import com.lordalia.stvgamesdk.plugin.module.login.portrait.LoginTouchPortraitDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.ApiContext;
import com.lordalia.stvgamesdk.plugin.net.CustomLoggerInterceptor;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.LogRuntime;
import com.lordalia.stvgamesdk.plugin.net.exception.ResultException;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloader;
import com.lordalia.stvgamesdk.plugin.net.pdr_downloader.PRDownloaderConfig;
import com.lordalia.stvgamesdk.plugin.utils.ApkUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.AssetUtil;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.ConsumeAwardHelper;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.DeviceState;
import com.lordalia.stvgamesdk.plugin.utils.Encrypt;
import com.lordalia.stvgamesdk.plugin.utils.FpsCheckManager;
import com.lordalia.stvgamesdk.plugin.utils.GameConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.GetAppInformationUtils;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.MenubarManager;
import com.lordalia.stvgamesdk.plugin.utils.OfflineManager;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;
import com.lordalia.stvgamesdk.plugin.utils.PermissionUtils;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QQLoginHelper;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.ReportUtils;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ScannerUtil;
import com.lordalia.stvgamesdk.plugin.utils.StartNativeManager;
import com.lordalia.stvgamesdk.plugin.utils.StringUtils;
import com.lordalia.stvgamesdk.plugin.utils.SystemUiVisibilityUtils;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.utils.URLEncodeHelper;
import com.lordalia.stvgamesdk.plugin.utils.UserLogoutObservable;
import com.lordalia.stvgamesdk.plugin.utils.UserNameManager;
import com.lordalia.stvgamesdk.plugin.utils.Utils;
import com.lordalia.stvgamesdk.plugin.utils.WxLoginHelper;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.EnterIntoGame;
import com.lordalia.stvgamesdk.plugin.windows.FloatMenuBtnWindow;
import com.lordalia.stvgamesdk.plugin.windows.GameHandbookWindow;
import com.lordalia.stvgamesdk.plugin.windows.LoadingView;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;
import com.lordalia.stvgamesdk.plugin.windows.MyAlertDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayToastDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCenterDialog;
import com.lordalia.stvgamesdk.plugin.windows.UserCouponMall;
import com.lordalia.stvgamesdk.plugin.windows.UserWalletDialog;
import com.lordalia.ysdk.bridge.LaunchParameter;
import com.lordalia.ysdk.bridge.PluginInterface;
import com.lordalia.ysdk.bridge.SDKInterface;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.Tencent;
import com.xy51.litepal.LitePal;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Implements PluginInterface so the host can call into it. Also implements
 * OnShowSplashTipsListener so MarqueeSplashTask can ask it to put marquee content into the menu
 * bar. Most state is static, so one process shares the activity, handler, presenter and instance
 * until releaseSDK clears them.
 */
public class Launcher implements PluginInterface, MarqueeSplashTask.OnShowSplashTipsListener {
    public static final String TAG = "Launcher";

    /**
     * Set by launch and read by static helpers and anonymous callbacks. mActivity below is the
     * instance copy, set by setActivity and initLauncher. releaseSDK nulls only this static one.
     */
    public static Activity activity;
    private Activity mActivity;

    /**
     * Created in launch on the thread that calls it. LoginRunable posts its delayed loader hide
     * through this handler, and releaseSDK clears its queue.
     */
    public static Handler handler;
    /**
     * Carries only the delayed StatisticsRunnable, so removeAllMessages cancels the statistics
     * report if it runs within the 3 s delay.
     */
    private Handler mHandler = new MyHandler();


    /**
     * Filled from the second host extra in setOthers. At every call site below, the call is either
     * guarded by a null check or wrapped in a try that catches Throwable, so a missing host
     * interface never aborts the caller.
     */
    private SDKInterface sdkInterface;//游戏的回调接口

    private UserLogin userLogin;
    private AdControl adControl;
    private ThirdLogin thirdLogin;

    /**
     * Cloud stream presenter, built in initCloud only on stream apps with framework version 206 or
     * higher. Error paths in launch and initDatConfig check it for null before sending
     * MSG_PLAY_ERROR.
     */
    public static MainPresenter presenter;

    public static int screenWidth;


    public static int resolutionIndex = 1;

    /**
     * These three fields are copied from the LoginResult in callNativeLogin and passed to login()
     * by checkXiaoMiBind. logoutSuccess clears the InitInfo copies but leaves these fields as they
     * are.
     */
    private String userName;
    private String accessToken;
    private int loginType;

    /**
     * Filled by marqueeRunning. Entries with flag 2 overwrite this field, so the last one in the
     * response wins. Entries with flag 3 are appended to the list instead.
     */
    private MarqueeBean.MarqueeBeanData marqueeBeanData;
    private List<MarqueeBean.MarqueeBeanData> marqueeBeanDataList;

    private MarqueeSplashTask marqueeSplashTask;

    /**
     * Set in launch only for non-cloud runs. initLauncher subtracts it to log how many whole
     * seconds passed from launch to login setup.
     */
    public static long startTime;
    private static FloatMenuTaskManager taskManager;

    private MyAlertDialog alertDialog;

    private LoadingView loadingView;

    /**
     * Holds a login requested through userLogin() before UserLogin existed. changeRunType runs it
     * right after initLauncher has built UserLogin.
     */
    private static LoginRunable loginRunable;

    /**
     * Singleton created by launch. It is reset to null when launch throws and again in releaseSDK,
     * so getInstance may return null.
     */
    private static Launcher instance = null;

    /**
     * Also serves as the run-once flag for initializeOnce: a non-null value means that block has
     * already run for this instance.
     */
    private StatisticsRunnable statisticsRunnable;

    /**
     * Last login dialog opened by showLoginTv, either the portrait touch dialog or a TV login
     * dialog. dismissLoginTv closes it.
     */
    private BaseDialog currentDialog;

    private AddictionDialog addictionDialog;
    /**
     * Guards userLoginByCpp against re-entry. Only the UserLogin completion listener sets it back
     * to false.
     */
    private boolean isLogining;

    private LoginTouchPortraitDialog touchPortraitDialog;


    public static String mAppName;
    public static int mAppId;
    public static String mChannel;

    /**
     * Optional third host extra. When present, launch takes the token from its "token" key and
     * skips resource injection.
     */
    public static Bundle launchBundle;

    /**
     * Stays true until the first gamepad callback, so a pad that is already plugged in at startup
     * is not treated as a new connection.
     */
    boolean isInitGamePad = true;

    private static ClassLoader mClassLoader;

    public static int boundType;

    /**
     * Registers the activity lifecycle listener. launch builds a new Launcher only while instance
     * is null, so this normally runs once per singleton.
     */
    public Launcher() {
        ActivityLifeCallback lifeCallback = new ActivityLifeCallback();
        lifeCallback.listenActivityLifeCallback();
    }

    public static Launcher getInstance() {
        return instance;
    }

    public Activity getContext() {
        return mActivity;
    }

    //游戏启动的时候初始化这里
    public static Launcher launch(LaunchParameter parameter) {
        activity = parameter.getActivity();
        Reflection.unseal(activity);
        LOG.initLog(activity);

        AppProperty.initDomain();

        mAppId = parameter.getAppId();
        GameCenterManager.getInstance().setCurrentAppid(parameter.getAppId());
        mChannel = parameter.getChannel();
        mAppName = DatConfigManager.getInstance().getAppName();
        int domainType = DatConfigManager.getInstance().getDomainType();
        LOG.i(TAG, "channel->" + mChannel + " appName->" + mAppName + " appId" + mAppId + " domainType:" +
                domainType);

        // Plugin class loader. Resource injection below uses it, and getClassLoader exposes it to
        // other code.
        mClassLoader = parameter.getClassLoader();
        try {

            SystemUiVisibilityUtils.hideNavagationBar(activity.getWindow());

            DensityUtil.screenWidth = DensityUtil.getScreenLargeSize(activity);
            LOG.i("screenWidth", String.valueOf(DensityUtil.screenWidth));
            // An existing instance is reused across relaunches, so fields from an earlier
            // initLauncher, such as statisticsRunnable, survive.
            if (instance == null) {
                instance = new Launcher();
            }
            instance.setActivity(activity);
            // Bound to the looper of the thread that calls launch. LoginRunable posts through it
            // later.
            handler = new Handler();

            // Must come after the instance exists, because setOthers writes instance.sdkInterface.
            setOthers(parameter.getOthers());

            // Replaces the window callback with a wrapper that receives the activity's current
            // callback, so the earlier handler is kept inside it.
            activity.getWindow().setCallback(new WrapWindowCallback(
                    activity.getWindow().getCallback()));

            LOG.i("初始化设备类型", "start");
            DensityUtil.initDeviceType(activity);
            LOG.i("初始化设备类型", "end");

            LOG.i("初始化okhttp", "start");
            instance.initOkHttp3();
            LOG.i("初始化okhttp", "end");

            //清空当前的登录用户信息
            YTSRuntime.getInstance().setCurrentLoginAccount(null);

            // With no launch bundle, plugin resources are injected and a token is read through
            // YGameToken. With a bundle, the token comes from its "token" key. In both cases a
            // non-empty token is saved and sets YGameToken.isYGame, which later adds pAppId to
            // every posted order.
            if (launchBundle == null) {
                LOG.i("开始注入资源", "start");

                ResourceUtils resourceUtils = ResourceUtils.getInstance();
                resourceUtils.injectResource(activity, mClassLoader);

                LOG.i("开始注入资源", "end");
                String token = YGameToken.getToken(activity);
                if (!TextUtils.isEmpty(token)) {
                    InitInfo.saveUserTk(activity, token);
                    YGameToken.isYGame = true;
                }
            } else {
                String bundleToken = launchBundle.getString("token");
                if (!TextUtils.isEmpty(bundleToken)) {
                    InitInfo.saveUserTk(activity, bundleToken);
                    YGameToken.isYGame = true;
                }
            }
            // Cloud runs skip the loading view. Elsewhere it stays up until onPluginMessage sees a
            // status key or LoginRunable hides it one second after a login starts.
            if (!CloudUtil.isCloud()) {
                startTime = System.currentTimeMillis();
                getInstance().showLoadingView();
                LOG.i(TAG, "userLogin-> 开始初始化");
            }

            LitePal.initialize(activity);
            instance.initDatConfig();//去请求config接口等信息
        } catch (Throwable e) {
            e.printStackTrace();
            instance = null;
            LOG.i("插件启动异常:", e.getMessage());
            if (CloudUtil.isStreamApp() && presenter != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", MainPresenter.MSG_PLAY_ERROR);
                presenter.onMessageReceive(bundle);
            }
        }
        return instance;
    }

    /**
     * Starts the config request. On stream apps it first checks the game's native start status.
     * Only the success branch continues the startup chain; failure ends it there.
     */
    public void initDatConfig() {
        if (CloudUtil.isStreamApp()) {
            StartNativeManager.getInstance().checkGameStartNativeStatus(activity);
        }

        DatConfigManager.getInstance().init(activity, String.valueOf(mAppId), new DatConfigManager.ConfigCallback() {
            @Override
            public void onSuccess(Bundle bundle) {

                if (CloudUtil.isStreamApp()) {
                    PlayerViewManager.getInstance().init();
                }
                OfflineManager.getInstance().init();
                LOG.i("开始请求侧边栏数据", "start");
                OnlineConfigHelper.getInstance().requestOnlineConfigParams();//请求侧边栏信息

                // Continues the startup chain. Both outcomes of the upgrade check lead to
                // changeRunType, so an upgrade failure never blocks startup.
                Launcher.instance.checkApkUpgrade();
            }

            @Override
            public void onFailed() {
                LOG.i(TAG, "初始化参数异常");
                ConfigBean configBean = DatConfigManager.getInstance().getConfigBean();
                // A play error is reported only when no ConfigBean is loaded at all. A failure
                // that still has an earlier config only logs.
                if (CloudUtil.isStreamApp() && presenter != null && configBean == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", MainPresenter.MSG_PLAY_ERROR);
                    presenter.onMessageReceive(bundle);
                }
            }
        });
    }

    /**
     * Errors are caught here so that a failed MQTT setup does not stop the rest of initializeOnce.
     */
    private void initMQTT() {
        try {
            MQTTHelper.initMQTT();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the IM client with an empty server Bundle and a listener whose callbacks do nothing,
     * then connects. Any failure is logged and ignored.
     */
    private void initIMSDK() {
        try {
            Bundle serverInfo = new Bundle();

            IMManager.getInstance().initSDK(serverInfo, new IMSDKListener() {
                @Override
                public void onClose() {

                }

                @Override
                public void onMessage(String message) {

                }

                @Override
                public void onConnectSuccess() {

                }

                @Override
                public void onConnectFailed() {

                }
            });
            IMManager.getInstance().connect();
        } catch (Throwable e) {
            LOG.i(TAG, "长连接异常");
            e.printStackTrace();
        }
    }


    /**
     * Registers for gamepad connection changes, then queries the current state through
     * InputDeviceManager.
     */
    private void initGamePad() {
        InputDeviceManager.getInstance().setGamePadListener(new InputDeviceManager.GamePadListener() {
            @Override
            public void isConnected(boolean connected) {
                // Example: the first callback with connected=true sends report 2 but skips
                // onGamePadConnected, because isInitGamePad is still true. A later connection does
                // both. A disconnect only clears the flag.
                if (connected) {
                    if (!isInitGamePad) {
                        FloatMenuTaskManager.getInstance().onGamePadConnected();
                    }
                    ReportUtils.getInstance().report(2);
                }
                isInitGamePad = false;
            }
        });
        InputDeviceManager.getInstance().getGamePadState();
    }

    /**
     * 改变运行方式
     */
    private void changeRunType() {
        // Stream sub-packs and appbox builds wait for FpsCheckManager to finish before calling
        // initLauncher; all other builds call it at once. In both paths a queued LoginRunable runs
        // only after initLauncher, because userLoginByCpp needs the UserLogin that initLauncher
        // creates.
        String cloudPropert = CloudUtil.getCloudPropert();
        String boxCloudProp = CloudUtil.getBoxCloudProp();
        if ("sub_pack_stream".equalsIgnoreCase(cloudPropert) || "appbox".equalsIgnoreCase(boxCloudProp)) {

            //推流游戏改变运行方式
            FpsCheckManager.getInstance().init(new FpsCheckManager.RunTypeChangeCallback() {
                @Override
                public void onFinish() {
                    instance.initLauncher(activity, mAppId, mChannel);
                    if (loginRunable != null) loginRunable.run();
                }
            });

        } else {
            instance.initLauncher(activity, mAppId, mChannel);
            if (loginRunable != null) loginRunable.run();
        }
    }

    private void checkApkUpgrade() {
        ApkUpgradeManager.getInstance().init(activity);
        ApkUpgradeManager.getInstance().checkUpgrade(new ApkUpgradeManager.ApkUpgradeCallback() {
            @Override
            public void onSuccess() {
                instance.changeRunType();
            }

            @Override
            public void onFailed() {
                instance.changeRunType();
            }
        });
    }

    /**
     * 请求走马灯数据
     *
     * @param appid
     * @param channel
     */
    private void marqueeRunning(String appid, String channel) {
        // Fetches marquee entries and routes each one by its available flag: 1 starts menu polling
        // with that entry, 2 becomes the single splash bean, 3 is added to the list, and any other
        // value is ignored. The list is reset before the request, so it stays empty until the
        // response arrives. Example: [A flag 1, B flag 2, C flag 2, D flag 3] leaves
        // marqueeBeanData = C and the list = [D].
        taskManager = FloatMenuTaskManager.getInstance();
        marqueeSplashTask = MarqueeSplashTask.getInstance();
        marqueeSplashTask.setOnShowSplashTips(this);
        marqueeBeanDataList = new ArrayList<>();

        Api.getMarquee(appid, channel, new JsonCallback<String>() {
            @Override
            public void onError(Exception exception) {
                LOG.i("gxl", "onError:  request marquee fail =" + exception.getMessage());
            }

            @Override
            public void onResponse(String response) {
                LOG.i("gxl", "onResponse: request marquee data =" + response);
                // A null body, or a parse that yields null or an empty list, ends the callback
                // without touching the marquee state.
                if (response == null) return;
                Gson gson = new Gson();
                List<MarqueeBean.MarqueeBeanData> beanDataList = gson.fromJson(
                        response, new TypeToken<List<MarqueeBean.MarqueeBeanData>>() {
                        }.getType());

                if (beanDataList == null || beanDataList.size() <= 0) {
                    return;
                }
                LOG.i("gxl", "onResponse: marquee list size  =  " + beanDataList.size());
                for (MarqueeBean.MarqueeBeanData beanData : beanDataList) {
                    switch (beanData.getAvailableFlag()) {
                        case 1://走马灯
                            taskManager.setMarqueeData(beanData);
                            taskManager.startPollingMarquee();//每隔一定时间就会展示一次走马灯
                            break;
                        case 2:
                            marqueeBeanData = beanData;
                            break;
                        case 3:
                            marqueeBeanDataList.add(beanData);
                            break;
                    }
                }
            }
        });


    }

    public MarqueeBean.MarqueeBeanData getMarqueeBean() {
        return marqueeBeanData;
    }

    public List<MarqueeBean.MarqueeBeanData> getMarqueeBeanDataList() {
        return marqueeBeanDataList;
    }

    /**
     * Reads host extras by position: index 0 is the event Observable, index 1 is the SDKInterface,
     * index 2 is the launch Bundle. With fewer than two elements the observable and interface are
     * skipped. A wrong type at index 0 jumps to the outer catch and skips everything after it. A
     * wrong type at index 1 is caught on its own, so index 2 is still read.
     */
    private static void setOthers(Object[] args) {
        if (args == null) return;
        try {
            if (args.length >= 2) {
                Observable eventObservable = (Observable) args[0];
                ObservableUtils.getInstance().setEventObservable(null, eventObservable);
                try {
                    instance.sdkInterface = (SDKInterface) args[1];
                } catch (Throwable e) {
                    LOG.i("SDKInterface 异常", e.getMessage());
                }
            }
            if (args.length >= 3) {
                launchBundle = (Bundle) args[2];
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("setOthers", "获取其他参数异常");
        }
    }

    /**
     * The resource update before login runs only for app ids in this hard-coded list; every other
     * app only logs. The registration distance is set to 0 and a completion listener is attached
     * before checkUpdate.
     */
    private void UpgradeResBeforeLogin() {
        LOG.i(TAG, "UpgradeResBeforeLogin");
        List<Integer> array = Arrays.asList(184894);
        if (array.contains(mAppId)) {
            ResUpgradeManager.getInstance().init(mActivity);
            ResUpgradeManager.getInstance().setRegisterDistance(0);
            ResUpgradeManager.getInstance().setOnCheckListener(new ResUpgradeManager.OnCheckListener() {
                @Override
                public void onComplete() {
                    LOG.i(TAG, "res upgrade complete");
                }
            });
            ResUpgradeManager.getInstance().checkUpdate();
        } else {
            LOG.i(TAG, " not need upgrade res before login");
        }
    }

    /**
     * Main setup after the config and run-type checks. It can run again when the game is
     * relaunched on the same instance, so work that must happen only once is kept in
     * initializeOnce. The other steps here repeat on each call.
     */
    private void initLauncher(Activity activity, int appId, String channel) {
        mActivity = activity;

        initializeOnce();//只初始化一次

        // Marquee data is fetched again on every initLauncher call, replacing the previous list.
        marqueeRunning(String.valueOf(appId), channel);

        BaseApplication.setApplication(activity.getApplication());

        GameConfigManager.getInstance().init(mActivity);
        GameConfigManager.getInstance().checkGameConfig();

        UpgradeResBeforeLogin();

        detectionPermission();

        LOG.i("初始化登录帮助类", "start");
        // UserLogin is rebuilt on each call. A pending LoginRunable and most login and pay paths
        // depend on this field being non-null.
        userLogin = new UserLogin(mActivity);
        userLogin.initInfo();
        LOG.i("初始化登录帮助类", "end");

        LOG.i("初始化广告", "start");
        adControl = new AdControl();
        // The last argument is true on non-phone devices, so AdControl starts in TV mode there.
        adControl.init(mActivity, appId, channel, !DensityUtil.isPhone(mActivity));
        LOG.i("初始化广告", "end");


        LOG.i("初始化支付", "start");
        StvPay.init(mActivity);
        LOG.i("初始化支付", "end");

        initTalkingData();

        LOG.i("gxl", "initIMSDK  start");
        initIMSDK();
        LOG.i("gxl", "initIMSDK  end");

        UMEvent.onEvent(null, "PROC_onCreate");

        LOG.i(TAG, "PluginFrameworkInfo:" + PluginFrameworkInfo.getFrameworkVersion());
        initCloud();

        initNotice();
        LOG.i("userLogin", "从初始化到登录消耗时间：" + (System.currentTimeMillis() - startTime) / 1000);

    }

    /**
     * Guarded by statisticsRunnable. It sets up statistics, the XYSDK virtual layer, MQTT, the
     * gamepad listener, location info and the downloader a single time per instance.
     */
    private void initializeOnce() {
        if (statisticsRunnable != null) {//初始化一次
            LOG.i(TAG, "此方法内的代码只执行一次初始化操作，云游戏厅再次启动的时候不会重新调用");
            return;
        }

        LOG.i("初始化统计", "start");//初始化统计数据
        statisticsRunnable = new StatisticsRunnable(mActivity);
        // The device statistics run 3 s later on mHandler. A removeAllMessages call before then
        // cancels them.
        mHandler.postDelayed(statisticsRunnable, 3000);

        initVirtual();//初始化虚拟层

        LOG.i("gxl", "启动mqtt  start");
        initMQTT();
        LOG.i("gxl", "启动mqtt  end");

        //初始化手柄
        LOG.i(TAG, "初始化手柄监听 start");
        initGamePad();
        LOG.i(TAG, "初始化手柄监听 end");

        Utils.initLocationInfo();

        // The downloader keeps its state in a database, with a 30,000 ms read timeout and a 15,000
        // ms connect timeout.
        PRDownloaderConfig config = PRDownloaderConfig.newBuilder()
                .setDatabaseEnabled(true)
                .setReadTimeout(30_000)
                .setConnectTimeout(15_000)
                .build();
        PRDownloader.initialize(mActivity, config);
    }

    /**
     * Requests the game notice. The result is only logged here, and any display happens inside
     * NoticeManager.
     */
    private void initNotice() {
        LOG.i(TAG, "初始化Notice start");

        NoticeManager.getInstance().getGameNotice(new NoticeManager.NoticeManagerCallback() {
            @Override
            public void onFinish(GameNoticeResult settingBean) {
                LOG.i(TAG, "notice result:" + settingBean);
            }
        });

        LOG.i(TAG, "初始化Notice end");
    }

    /**
     * One channel string returns before any check. A second channel check also skips the request.
     * Otherwise one listed app id on a specific device channel asks only for storage, and every
     * other case asks for phone state and storage, using request code 1.
     */
    private void detectionPermission() {
        String[] permission;
        if ("xiaoqi".equals(mChannel)) {
            return;
        }
        if (!ChannelUtils.isHaixin()) {
            if (mAppId == 119680 && ChannelUtils.isChangchengK()) {
                permission = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
            } else {
                permission = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
            }
            PermissionUtils.checkAndRequestMorePermissions(mActivity, permission, 1);
        }
    }

    /**
     * 按请求id缓存http日志，请求结束时整理并输出
     */
    private Map<Integer, LogBean> logMap = new HashMap<>();

    /**
     * Builds the shared OkHttp client with 15 s connect, 30 s read and 10 s write timeouts. The
     * body-level logging interceptor is attached only when LOG.DEBUG is set. Any failure is
     * caught, so OkHttpUtils is not initialized in that case.
     */
    private void initOkHttp3() {
        try {
            CustomLoggerInterceptor interceptor = new CustomLoggerInterceptor(new CustomLoggerInterceptor.Logger() {
                @Override
                public void log(int requestId, String message) {
                    // Groups interceptor lines by request id. The first line seen for an id
                    // creates its LogBean with a fresh buffer. Later lines, except the end marker,
                    // are appended, each followed by a newline.
                    if (logMap.containsKey(requestId)) {
                        LogBean logBean = logMap.get(requestId);

                        if (logBean == null) return;

                        if (!message.contains("HTTP-LOG-END")) {
                            logBean.appendLog(message);
                            logBean.appendLog("\n");
                        }
                    } else {
                        LogBean logBean = new LogBean();
                        logBean.setSb(new StringBuffer());
                        logMap.put(requestId, logBean);
                    }

                    // The start marker has the form key=url, and element 1 of the split is stored
                    // as the request URL.
                    if (message.contains("HTTP-LOG-START")) {
                        LogBean logBean = logMap.get(requestId);
                        if (logBean == null) return;

                        String[] data = message.split("=");
                        logBean.setUrl(data[1]);
                    } else if (message.contains("HTTP-LOG-END")) {
                        LogBean logBean = logMap.get(requestId);
                        if (logBean == null) return;
                        logBean.setContent(logBean.getSb().toString());

                        LogRuntime.getInstance().addLog(logBean);

                        String bean2Json = GsonUtil.bean2Json(logBean);

                        LOG.json(bean2Json);

                        logMap.remove(requestId);
                    }
                }
            });

            interceptor.setLevel(CustomLoggerInterceptor.Level.BODY);

            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15 * 1000L, TimeUnit.MILLISECONDS)
                    .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
                    .writeTimeout(10 * 1000L, TimeUnit.MILLISECONDS);
            if (LOG.DEBUG)
                builder.addInterceptor(interceptor);
            OkHttpUtils.initClient(builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTalkingData() {
        UMEvent.setTalkingDataAccount(mActivity);
    }

    private void initCloud() {
        try {
            LOG.i(TAG, "initCloud start");
            CloudManager.init();

            // On stream apps with framework version 206 or higher, the presenter is created when
            // absent. It is fetched and initialized again while the game center reports a start in
            // progress, so a relaunch gets a re-initialized presenter.
            if (PluginFrameworkInfo.getFrameworkVersion() >= 206 && CloudUtil.isStreamApp()) {
                if (presenter == null) {
                    LOG.i(TAG, "MainPresenter.getInstance()");
                    presenter = MainPresenter.getInstance();
                    presenter.init();
                } else if (GameCenterManager.getInstance().isStarting()) {
                    presenter = MainPresenter.getInstance();
                    presenter.init();
                }
            }
            LOG.i(TAG, "initCloud end");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the listener for the XYSDK virtual layer, then calls init and onCreate. The
     * lifecycle and activity-result methods near the end of the class forward to the same
     * instance. A failure is logged and startup continues.
     */
    private void initVirtual() {
        try {
            LOG.i("初始化虚拟层", "start");
            XYSDK.getInstance().setSDKListener(new IXYSDKListener() {
                public void onInitResult(int code, String data) {
                    LOG.d("XYSDK", "init result.code:" + code + ";msg:" + data);
                }

                public void onLoginResult(int code, String data) {
                    LOG.i("onLoginResult", "code->" + code + " data->" + data);
                    // Only code 4 carries a login payload, which is parsed into ThirdLogin. In
                    // bind mode the account goes to the bind helper. When YTSRuntime reports the
                    // authentication flag, the addiction dialog opens for the current game
                    // account, or for an empty name if none. Otherwise the init token is
                    // refreshed, the third-party login is uploaded, and login type 3 is cached as
                    // a visitor.
                    if (code == 4) {
                        if (!StringUtils.isEmpty(data)) {
                            thirdLogin = GsonUtil.parseJsonToBean(data, ThirdLogin.class);

                            if (XiaoMiLoginHelper.getInstance().isBindMode()) {
                                if (thirdLogin == null) {
                                    ToastUtil.show(mActivity, "账号为空");
                                } else {
                                    XiaoMiLoginHelper.getInstance().thirdAccountBind(thirdLogin.getAccount());
                                }
                            } else {
                                if (YTSRuntime.getInstance().isMiguAuthentication()) {//咪咕业务处理
                                    if (thirdLogin == null) {
                                        ToastUtil.show(mActivity, "咪咕账号为空");
                                    } else {
                                        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
                                        userLogin.showAddicitonDialog(loginResult != null ? loginResult.getGameAccount() : "");
                                    }

                                } else {//第三方登录的回调在这里
                                    UserLogin temp = getUserLogin();
                                    if (temp != null && thirdLogin != null) {
                                        temp.getInitAccessToken();
                                        LOG.i("onLoginResult", "ThirdLogin->" + thirdLogin.toString());
                                        callThirdLoginByGame(thirdLogin);
                                    }
                                    LoginMainPresenter.saveLoginTypeCache(3);
                                    RecordStatusUtil.getInstance().setVisitorStatus(true);

                                }
                            }
                        }
                    }
                }

                public void onPayResult(int code, String data) {
                    LOG.d("XYSDK", "pay result. code:" + code + ";msg:" + data);
                    // Maps virtual-layer pay codes to payType 2 callbacks: 10 is success with data
                    // as the message, 11 is failure (-1), 12 is cancel (-2), 13 is unknown error
                    // (-1). Other codes send nothing. In payCallBack, any non-zero status then
                    // cancels the ThirdPayManager tracker.
                    switch (code) {
                        case 13:
                            payCallBack(2, -1, "未知错误");
                            break;

                        case 11:
                            payCallBack(2, -1, "支付失败");
                            break;

                        case 12:
                            payCallBack(2, -2, "取消支付");
                            break;

                        case 10:
                            payCallBack(2, 0, data);
                            break;
                    }
                }

                public void onLogout(int code, String data) {
                    LOG.i(TAG, "onLogout->code:" + code + " message:" + data);
                    // Code 8 starts a server logout. Code 14 exits locally: on one channel through
                    // the exit dialog of type 0, elsewhere by killing the process at once. Other
                    // codes are only logged.
                    switch (code) {
                        case 8:
                            userLogoutFromServer();
                            break;
                        case 14://退出本地
                            if (mChannel.equalsIgnoreCase("haixinph")) {
                                showExit(0);
                            } else {
                                LOG.i(TAG, "System.exit");
                                android.os.Process.killProcess(android.os.Process.myPid());
                            }
                            break;
                    }
                }

                public void onSwitchAccount(int code, String data) {

                }
            });

            XYSDK.getInstance().init(mActivity);
            XYSDK.getInstance().onCreate();

            LOG.i("初始化虚拟层", "end");
        } catch (Throwable e) {
            LOG.i("初始化虚拟层", "error:" + e.getMessage());
        }
    }


    public ThirdLogin getThirdLogin() {
        return thirdLogin;
    }

    public static ClassLoader getClassLoader() {
        return mClassLoader;
    }

    @Override
    public void onShowSplashTips(MarqueeBean.MarqueeBeanData marqueeBeanData) {
        MenubarManager.setMarqueeContent(marqueeBeanData);//设置走马灯内容
        MenubarManager.getInstance(activity).showMenuBar();//展示走马灯
    }

    /**
     * Creates one LoadingView on the static activity the first time, and shows it only when it is
     * not already visible, so repeated calls show it once.
     */
    public void showLoadingView() {
        if (loadingView == null) {
            loadingView = new LoadingView(activity);
        }
        if (!loadingView.isShowing()) {
            loadingView.show();
        }
    }

    /**
     * Dismisses only a visible loader. Exceptions from dismiss are logged and swallowed, so late
     * calls after the window is gone do not propagate.
     */
    public void hideLoadingView() {
        try {
            LOG.i("hideLoadingView", "userLogin-> 开始初始化------1");
            if (loadingView != null && loadingView.isShowing()) {
                LOG.i("hideLoadingView", "userLogin-> 开始初始化------2");
                loadingView.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.i("hideLoadingView", "userLogin-> 开始初始化------error");
        }
    }

    public void showLoginWeichat(View view) {
        showLoginTv();
    }

    /**
     * In third-party login mode this logs the click, passes the init data to the host's
     * thirdLogin, then starts the XYSDK login, whose result returns in onLoginResult with code 4.
     * Otherwise, orientation value 1 reuses one portrait touch dialog after closing the exit
     * alert. Any other orientation closes the current dialog and opens a new TV login dialog of
     * type 2.
     */
    public void showLoginTv() {
        if (LoginInfo.isThirdLogin(mActivity)) {
            UMEvent.onEvent(mActivity, "LOGIN_OPTION_third_btn_clicked");
            UMEvent.umevent(mActivity, LoginTvDialog.LoginType.Other);
            LOG.i("点击了三方登录", "------");

            Launcher.getInstance().thirdLogin();

            XYSDK.getInstance().login();
        } else {
            if (DeviceState.getOrientation(mActivity) == 1) {
                if (touchPortraitDialog == null) {
                    touchPortraitDialog = new LoginTouchPortraitDialog(mActivity, null);
                }
                if (touchPortraitDialog != null && !touchPortraitDialog.isShowing()) {
                    dismissExistDialog();
                    touchPortraitDialog.show();
                    currentDialog = touchPortraitDialog;
                }
            } else {
                LoginTvDialog.TvDialogCallback callback = new LoginTvDialog.TvDialogCallback() {
                    @Override
                    public void onDispatchKeyEvent(int keyCode, KeyEvent event) {

                    }
                };
                dismissLoginTv();
                LoginTvDialog dialog = new LoginTvDialog(mActivity, callback, 2);
                dialog.show();
                currentDialog = dialog;
            }
        }
    }

    /**
     * Closes whichever login dialog showLoginTv recorded last, if it is still visible.
     */
    public void dismissLoginTv() {
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }

    /**
     * Nulls alertDialog after dismissing it, so the next showExit fetches a fresh dialog through
     * MyAlertDialog.getInstance.
     */
    private void dismissExistDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
    }

    /**
     * Closes the loading and gift windows owned by UserLogin. It does nothing before initLauncher
     * has created UserLogin.
     */
    public void dismissLoadingDialog() {
        if (userLogin != null) {
            userLogin.dismissLoading();
            userLogin.dismissGift();
        }
    }

    /**
     * Ignores calls while a login is already running. The completion listener clears the flag and
     * opens the handbook window. userLogin must exist, which is why userLogin() defers through
     * LoginRunable.
     */
    public void userLoginByCpp() {
        LOG.i(TAG, "userLoginByCpp()");
        if (isLogining) return;
        isLogining = true;
        userLogin.setOnCompleteListener(new UserLogin.UserLoginCompleteListener() {
            @Override
            public void onComplete() {
                isLogining = false;
                GameHandbookWindow.showHandbook(mActivity);
            }
        });
        userLogin.userLoginByCpp();
    }

    /**
     * Both channel callbacks are passed straight to AdControl, which exists only after
     * initLauncher.
     */
    public void onMessage(String channelId) {
        LOG.i("onMessage", channelId);
        adControl.onMessage(channelId);
    }

    public void onSceneChange(String channelId) {
        LOG.i("onSceneChange", channelId);
        adControl.onSceneChange(channelId);
    }

    public void showExit(int type) {
        showExit(type, true);
    }

    /**
     * Cloud runs send the request over IPC as a "logout" ApiEventMsg carrying the type, and show
     * nothing locally. Locally the dialog appears only when the activity is alive and no alert is
     * showing. Type 0 confirms exit. Type 2 revokes privacy consent before exiting. Any other type
     * confirms logout and stops the cloud game. MyAlertDialog.isOpenSelf is set first in every
     * case.
     */
    public void showExit(int type, boolean isOpenSelf) {
        MyAlertDialog.isOpenSelf = isOpenSelf;
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> data = new HashMap<>();
            data.put("type", type);
            apiEventMsg.setValue(data);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }
        boolean canShow = (mActivity != null && !mActivity.isFinishing()) &&
                (alertDialog == null || !alertDialog.isShowing());
        LOG.i("showExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("showExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("showExit alertDialog", String.valueOf(alertDialog == null || !alertDialog.isShowing()));
        LOG.i("showExit canShow", String.valueOf(canShow));
        LOG.i("showExit type", String.valueOf(type));
        if (canShow) {
            alertDialog = MyAlertDialog.getInstance(mActivity);
            if (type == 0) {
                alertDialog.setAlertMes("您确认要退出游戏吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login limit thread is stopped before the host's onExit and the
                        // process exit, so it stops reporting before shutdown.
                        PostStateThread.getInstance().stopLoginLimit();
                        onExit();
                        exitSystem();

                    }
                });
            } else if (type == 2) {
                alertDialog.setAlertMesLeft(mActivity.getResources().getString(R.string.revoke_privacy_user_agreement));
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clears the saved token and the consent flags, so the next start begins
                        // with no stored login and no recorded consent.
                        InitInfo.saveUserTk(mActivity, "");
                        PreferenceUitl.getInstance(mActivity).saveBoolean("has_checked_privacy", false);
                        PreferenceUitl.getInstance(mActivity).saveBoolean("user_information_protection", false);
                        PreferenceUitl.getInstance(mActivity).saveBoolean("user_information_protection", false);

                        PostStateThread.getInstance().stopLoginLimit();
                        onExit();
                        exitSystem();

                    }
                });
            } else {
                alertDialog.setAlertMes("您确认要注销登录吗？");
                alertDialog.setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Launcher.userLogoutFromServer();
                        PlayerViewManager.getInstance().stopGame();
                    }
                });
            }
            alertDialog.show();
        }
    }

    /**
     * Same gate as showExit, but the choice depends on third-party login channels. Type 0 shows
     * the local exit dialog when the channel uses this plugin's exit or is not a third-party login
     * channel; otherwise it calls XYSDK.exit. Type 1 logs out through XYSDK on third-party
     * channels and through the server otherwise, then stops the cloud game. Other types do nothing
     * locally.
     */
    public void onShowExit(int type){
        if (CloudUtil.isCloud()) {
            LOG.i("sjy", "LogoutEvent is cloud");
            ApiEventMsg apiEventMsg = new ApiEventMsg("logout");
            Map<String, Object> data = new HashMap<>();
            data.put("type", type);
            apiEventMsg.setValue(data);
            IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(apiEventMsg));
            LOG.i("sjy", "LogoutEvent send message end");
            return;
        }
        boolean canShow = (mActivity != null && !mActivity.isFinishing()) &&
                (alertDialog == null || !alertDialog.isShowing());
        LOG.i("onShowExit mActivity != null", String.valueOf(mActivity != null));
        LOG.i("onShowExit !mActivity.isFinishing()", String.valueOf(!mActivity.isFinishing()));
        LOG.i("onShowExit alertDialog", String.valueOf(alertDialog == null || !alertDialog.isShowing()));
        LOG.i("onShowExit canShow", String.valueOf(canShow));
        LOG.i("onShowExit showExit type", String.valueOf(type));
        if (canShow) {
            if (type == 0) {
                if (UserLogoutBySdkEvent.isThirdChannelUsexyExit() || !UserLogoutBySdkEvent.isThirdLoginChannel()) {
                    alertDialog = MyAlertDialog.getInstance(mActivity);
                    alertDialog.setAlertMes("您确认要退出游戏吗？");
                    alertDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PostStateThread.getInstance().stopLoginLimit();
                            onExit();
                            exitSystem();
                        }
                    });
                    alertDialog.show();
                }else {
                    try {
                        XYSDK.getInstance().exit();
                    } catch (Throwable e) {
                        LOG.i(TAG, "退出异常 不影响其他逻辑:" + e.getMessage());
                    }
                }
            } else if(type == 1){
                if (UserLogoutBySdkEvent.isThirdLoginChannel()) {
                    XYSDK.getInstance().logout();
                } else {
                    userLogoutFromServer();
                }
                PlayerViewManager.getInstance().stopGame();
            }
        }
    }

    /**
     * Stops the cloud game and MQTT, then clears the SDK type. Stream apps only finish the
     * activity. Local runs first tell the host the game is closing, then finish the activity and
     * end the process with System.exit(0).
     */
    public void exitSystem(){
        PlayerViewManager.getInstance().stopGame();
        try {
            MQTTHelper.close();
        }catch (Throwable e){
            e.printStackTrace();
        }
        CloudUtil.clearSdkType();
        if (CloudUtil.isStreamApp()) {
            if (mActivity != null) mActivity.finish();
        } else {
            PluginMessage.pushCloseGame();
            if (mActivity != null) mActivity.finish();
            System.exit(0);
        }
    }

    /**
     * Errors from the host's onExit are swallowed so the exit sequence always continues.
     */
    public void onExit(){
        try {
            if (getSdkInterface() != null) {
                getSdkInterface().onExit();
            }
        } catch (Throwable e) {
        }
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }

    public int getLoginType() {
        return loginType;
    }

    public String getUserName() {
        return userName;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * Handles a completed account login. It resets the API context, publishes the account to the
     * UserLogin statics, preferences and YTSRuntime, and copies type, name and token into fields.
     * It then posts login_complete on RxBus. For a new account a notice dialog comes first, and
     * both of its buttons continue to checkXiaoMiBind, so login goes on whichever button is
     * chosen.
     */
    public void callNativeLogin(final LoginResult loginResult) {
        if (userLogin == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }

        // A null result ends here, after the UserLogin check, before any state is touched.
        if (loginResult == null) {
            LOG.i(TAG, "userLogin为空");
            return;
        }
        try {
            //重置接口上下文
            ApiContext.getInstance(mActivity).reset();
        }catch (Throwable e){
            e.printStackTrace();
        }

        UserLogin.setXYAccountName(loginResult.getXyAccount());
        UserLogin.setUserNickName(loginResult.getGameNickName());
        InitInfo.saveAotuLoginname(mActivity, loginResult.getXyAccount());
        LOG.i(TAG, "loginResult = " + loginResult.toString());
        YTSRuntime.getInstance().setCurrentLoginAccount(loginResult);
        // loginType must be set before setVisitorStatus, which reads it.
        loginType = loginResult.getLoginType();

        setVisitorStatus();

        userName = loginResult.getGameAccount();
        accessToken = loginResult.getUserTk();
        // An empty token leaves the previously saved token in place instead of erasing it.
        if (!TextUtils.isEmpty(accessToken)) {
            InitInfo.saveUserTk(mActivity, accessToken);
        }
        InitInfo.saveXyCloudUsername(mActivity, loginResult.getXyAccount());

        EventLoginComplete complete = new EventLoginComplete("login_complete");
        RxBus.getDefault().post(complete);


        XiaoMiLoginHelper.getInstance().saveLoginByXiaoMi();

        // getXyAccountIsNew() == 1 marks a first login for this account. Only the confirm button
        // also calls PayToastDialog.setShow.
        if (loginResult.getXyAccountIsNew() == 1) {

            final PayToastDialog payToastDialog = new PayToastDialog(activity);
            payToastDialog.setPositiveButton(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payToastDialog.dismiss();
                    PayToastDialog.setShow();
                    checkXiaoMiBind();
                }
            });

            payToastDialog.setRefuseListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payToastDialog.dismiss();
                    checkXiaoMiBind();
                }
            });

            payToastDialog.show();
        } else {
            checkXiaoMiBind();
        }


    }

    private void setVisitorStatus() {
        // Type 8 sets visitor status to false. Type 6 leaves the current status unchanged. Every
        // other type sets it to true. Example: loginType 3 gives visitor true.
        if (loginType == 8) {
            RecordStatusUtil.getInstance().setVisitorStatus(false);
        } else if (loginType == 6) {
        } else {
            RecordStatusUtil.getInstance().setVisitorStatus(true);
        }
    }

    /**
     * In forced bind mode this asks the server whether the current account is bound for this
     * channel. Status 0 opens the bind flow and logs in once it completes. Any other status marks
     * the helper as logged in, then logs in. A request error logs in directly. With no current
     * account it returns without logging in. Outside forced mode it logs in at once.
     */
    private void checkXiaoMiBind() {
        if (XiaoMiLoginHelper.getInstance().isForceXiaoMi()) {
            LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
            if (loginResult == null) return;
            Map<String, String> params = new HashMap<>();
            params.put("xyAccount", loginResult.getXyAccount());
            params.put("channel", mChannel);

            Api.queryThirdAccountBinding(params, new JsonCallback<ThirdBindStatus>() {
                @Override
                public void onError(Exception exception) {
                    login(loginType, userName, accessToken);
                }

                @Override
                public void onResponse(ThirdBindStatus thirdBindStatus) {
                    if (thirdBindStatus.getBindStatus() == 0) {
                        XiaoMiLoginHelper.getInstance().showXiaoMiBind(new XiaoMiLoginHelper.OnBindComplete() {
                            @Override
                            public void onComplete() {
                                login(loginType, userName, accessToken);
                            }
                        });
                    } else {
                        XiaoMiLoginHelper.getInstance().setHasLogin();
                        login(loginType, userName, accessToken);
                    }
                }
            });
        } else {
            login(loginType, userName, accessToken);
        }
    }

    /**
     * Forwards to UserLogin with a trailing 0. It then gives AdControl the login type plus the
     * InitInfo MAC number and UUID number as strings.
     */
    private void login(int loginType, String userName, String accessToken) {
        userLogin.callNativeLogin(loginType, userName, accessToken, 0);

        if (adControl != null) {
            adControl.setInitInfo(loginType, String.valueOf(getInitInfo().getVMacNum()), String
                    .valueOf(getInitInfo().getUuidInt()));
        }
    }

    /**
     * 三方登录
     */
    public void thirdLogin() {
        LOG.i("wj", "thirdLogin");
        try {
            InitInfo initInfo = userLogin.getInitInfo();
            if (sdkInterface != null) {
                sdkInterface.thirdLogin(initInfo.getFastLogin(), userLogin.getInitAccessToken(), initInfo.getVMacNum(), initInfo.getUuidInt(), initInfo.getUserType(), userLogin.getInitUserName(), initInfo.getUserNickName());
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads the third-party user info through UserLogin. On success the login dialog closes. The
     * boolean result is then reported to the host either way.
     */
    public void callThirdLoginByGame(ThirdLogin thirdLogin) {
        LOG.e("callThirdLoginByGame", thirdLogin + "");
        userLogin.uploadThirdUserInfo(thirdLogin, new UserLogin.ThirdUploadCompleteListener() {
            @Override
            public void onComplete(boolean thirdLogin) {
                if (thirdLogin) {
                    dismissLoginTv();
                }
                try {
                    LOG.i("第三方登录上传信息到服务器回调", String.valueOf(thirdLogin));
                    sdkInterface.thirdLoginComplete(thirdLogin);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Clears the InitInfo name and token, hides the menu bar and name label, and tells the cloud
     * player. It then notifies the host and closes the exit alert. Any error is logged without
     * rethrowing.
     */
    public void logoutSuccess() {
        LOG.i(TAG, "logoutSuccess");
        try {
            InitInfo initInfo = getInitInfo();
            if (initInfo != null) {
                initInfo.setUserName("");
                initInfo.setAccessToken("");
                MenubarManager.getInstance(mActivity).hideMenuBar();
                UserNameManager.getInstance(mActivity).hide();
            }
            PlayerViewManager.getInstance().sendLogoutSuccess();

            if (sdkInterface != null) {
                LOG.i(TAG, "回调注销成功 start");
                sdkInterface.logoutSuccess();
                LOG.i(TAG, "回调注销成功 end");
            } else {
                LOG.i(TAG, "回调注销成功为空");
            }
            dismissExistDialog();
        } catch (Throwable e) {
            e.printStackTrace();
            LOG.i(TAG, "回调注销成功报错" + e.getMessage());
        }

    }

    /**
     * The cloud player is told about the failure before the host callback, which is guarded by a
     * null check and a catch.
     */
    public void logoutFailed() {
        LOG.i("wj", "logoutFailed");

        PlayerViewManager.getInstance().sendLogoutFailure();
        try {
            if (sdkInterface != null)
                sdkInterface.logoutFailed();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Works in two passes. First, a JSON message with systemSdkVersion, isTVOpt or loginStatus
     * hides the loading view; non-JSON input only logs. Second, on non-stream runs a non-empty
     * message goes to the host, and every message goes to GameEngine. Example: {"loginStatus":1}
     * hides the loader and is forwarded to both.
     */
    public void onPluginMessage(String message) {
        LOG.i(TAG, "onPluginMessage == " + message + " sdkInterface:" + sdkInterface);
        try {
            JSONObject jsonObject = new JSONObject(message);
            if (jsonObject.has("systemSdkVersion") ||
                    jsonObject.has("isTVOpt") ||
                    jsonObject.has("loginStatus")) {
                getInstance().hideLoadingView();
            }
        } catch (Exception e) {
            LOG.i(TAG, "关闭加载框message异常：" + e.getMessage());
        }

        try {

            if (CloudUtil.isStreamApp()) {
                //do nothing
            } else {
                if (sdkInterface != null) {
                    if (!TextUtils.isEmpty(message)) {
                        sdkInterface.onPluginMessage(message);
                        LOG.i(TAG, "回调js消息完成" + message);
                    }
                }
                GameEngine.getInstance().sendMessage(message);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "回调游戏的message异常：" + e.getMessage());
        }

    }

    /**
     * Records the charge request in analytics, then routes by pay type. Types 0 and 2 post the
     * order first through backupOrderCode. Type 1 immediately reports a payType 1 success and
     * never contacts the server. Other types only record the request.
     */
    public void stvPay(final StvPayInfo info) {
        LOG.i("stvPay", "start");

        if (info == null) {
            LOG.i("stvPay", "支付信息为空");
            return;
        }
        UMEvent.setTDChargeRequest(info.getOrderId(), info.getBody(), info.getTotalFee(), "CNY", 0, mChannel);

        if (info.getPayType() == 0) {
            LOG.i("stvPay:", "小Y支付");
            backupOrderCode(info);
        } else if (info.getPayType() == 1) {
            LOG.i("stvPay:", "旧版本的三方支付");
            payCallBack(1, 0, "三方支付");

        } else if (info.getPayType() == 2) {
            LOG.i("stvPay:", "新版本的三方支付");
            backupOrderCode(info);
        }
    }


    /**
     * Builds the order posted before any payment. shortOrderNo comes from Encrypt.getUUID16 on one
     * channel and from a random UUID with its dashes removed elsewhere (36 characters minus 4
     * dashes gives 32). For payType 2 it later becomes the XYSDK order id.
     */
    private void backupOrderCode(final StvPayInfo info) {

        Map<String, String> params = new HashMap<>();
        params.put("longOrderNo", info.getOrderId());
        if (mChannel.equalsIgnoreCase("tcl")) {
            params.put("shortOrderNo", Encrypt.getUUID16().trim());
        } else {
            params.put("shortOrderNo", UUID.randomUUID().toString().replaceAll("-", ""));
        }

        final PayAppIdBean appIdBean = getApiBean(info);
        // Goods types outside 0 to 3 get no app id bean, and the order stops here without any pay
        // callback.
        if (appIdBean == null) return;

        // Goods type 3 puts a fixed app number into both appNo and appIdIndependent instead of the
        // bean's id.
        if (info.getGoodsType() == 3) {
            params.put("appNo", "124840");
            params.put("appIdIndependent", "124840");
        } else {
            params.put("appNo", appIdBean.getAppId());
        }

        try {
            params.put("cashFee", StvPay.formateMoney(StvPay.getAmount(info)));
            params.put("totalFee", StvPay.formateMoney(info.getTotalFee()));
            params.put("body", URLEncoder.encode(info.getBody(), "UTF-8"));
            params.put("transID", UUID.randomUUID().toString());
            params.put("discountFee", StvPay.formateMoney(info.getDiscountFee()));
            params.put("discountPrice", StvPay.formateMoney(info.getDiscountPrice()));

            // Third-party pay with no main id skips StvPay.setExtend. Every other case adds the
            // extension fields.
            boolean isMainThird = info.getPayType() == 2 && TextUtils.isEmpty(info.getMainId());
            if (!isMainThird) {
                StvPay.setExtend("", mActivity, params, info);
            }
            // requestType: payType 0 gives 1, payType 2 gives 2, and anything else gives 1.
            params.put("requestType", String.valueOf(info.getPayType() == 0 ? 1 : (info.getPayType() == 2 ? 2 : 1)));
            if (YGameToken.isYGame) {
                params.put("pAppId", "167120");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        params.put("channel", mChannel);
        LoginResult loginResult = YTSRuntime.getInstance().getCurrentLoginAccount();
        if (loginResult != null) {
            params.put("loginUserName", loginResult.getGameAccount());
        }

        // clientType: on stream apps the cloud SDK sequence 0, 2 or 3 picks a provider label, and
        // any other value keeps "-". Local runs send phone_local or tv_local.
        params.put("tvOrPhone", DensityUtil.isPhone(null) ? "Phone" : "TV");
        String clientType = "-";
        if (CloudUtil.isStreamApp()) {
            int sdkTypeSeq = MainPresenter.getInstance().getCloudSdkTypeSeq("");
            if (sdkTypeSeq == 0) {
                clientType = "haima_cloud";
            } else if (sdkTypeSeq == 2) {
                clientType = "ali_cloud";
            } else if (sdkTypeSeq == 3) {
                clientType = "yuntian_cloud";
            }
        } else {
            if (DensityUtil.isPhone(null)) {
                clientType = "phone_local";
            } else {
                clientType = "tv_local";
            }
        }
        params.put("clientType", clientType);
        if (loginResult != null) {
            params.put("loginType", String.valueOf(loginResult.getLoginType()));
        }

        /**添加客户端自定义信息到订单*/
        params.put("attach", info.getAttach());

        // Role and server names are URL-encoded once in UTF-8 unless URLEncodeHelper says they are
        // already encoded, and empty names become "". With no game account, payType 2 fills the
        // player and server fields with the fixed value xiaoy. Other types leave them out.
        final GameAccount gameAccount = GameAccount.getAccountInfo();
        if (gameAccount != null) {
            String playName = gameAccount.getRoleName();
            try {
                if (StringUtils.isEmpty(playName)) {
                    playName = "";
                } else {
                    if (!URLEncodeHelper.hasEncode(playName))
                        playName = URLEncoder.encode(playName, "utf-8");
                }
                params.put("playerName", playName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            params.put("playerId", gameAccount.getRoleId());
            params.put("serverId", gameAccount.getServerId());

            try {
                String serverName = gameAccount.getServerName();
                if (StringUtils.isEmpty(serverName)) {
                    serverName = "";
                } else {
                    if (!URLEncodeHelper.hasEncode(serverName))
                        serverName = URLEncoder.encode(serverName, "utf-8");
                }
                params.put("serverName", serverName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LOG.i(TAG, "设置角色信息");
        } else {
            if (info.getPayType() == 2) {
                try {
                    String xiaoYName = "xiaoy";
                    if (StringUtils.isEmpty(xiaoYName)) {
                        xiaoYName = "";
                    } else {
                        xiaoYName = URLEncoder.encode(xiaoYName, "utf-8");
                    }
                    params.put("playerName", xiaoYName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                params.put("playerId", "xiaoy");
                params.put("serverId", "xiaoy");
                LOG.i(TAG, "设置角色信息");
            }
        }

        LOG.i("backupOrderCode", "params->" + params);
        // When real-name certification is on and not disabled for the channel, an unverified user
        // sees the certification dialog, and both of its buttons run the callback stored in
        // CertificationHelper. backupAction is not called from this branch.
        if (CertificationHelper.getInstance().certificationOpen() && !ChannelUtils.isCloseAuthentication()) {
            boolean isauthentication = CertificationHelper.getInstance().getRealNameAuthentication();
            if (!isauthentication) {
                new CertificationDialog(activity, new CertificationDialog.CertificationDialogCallback() {
                    @Override
                    public void ok() {
                        CertificationHelper.getInstance().setRealNameState(true);
                        CertificationHelper.getInstance().executeCallback();
                    }

                    @Override
                    public void cancel() {
                        CertificationHelper.getInstance().executeCallback();
                    }
                }).show();
            } else {
                backupAction(info, params, gameAccount);
            }
        } else {
            backupAction(info, params, gameAccount);
        }

    }

    /**
     * Posts the order. On error, a ResultException shows its server message, and any error reports
     * status -1. On a success flag, a VIP purchase with zero cash fee finishes at once as a
     * payType 0 success. payType 2 pays through XYSDK with shortOrderNo, and payType 0 continues
     * to payByXiaoY. A missing or non-success flag reports -1.
     */
    private void backupAction(final StvPayInfo info, final Map<String, String> params, final GameAccount gameAccount) {
        Api.postOrderInfo(params, new JsonCallback<String>() {
            @Override
            public void onError(Exception exception) {
                LOG.i("Launcher", "backupAction:" + exception.getMessage());
                if (exception instanceof ResultException) {
                    ResultException tipException = (ResultException) exception;
                    ToastUtil.getInstance(mActivity).makeText(tipException.getMessage());
                }
                payCallBack(info.getPayType(), -1, "backupAction error");
            }

            @Override
            public void onResponse(String response) {
                GameBaseResult result = GsonUtil.parseJsonToBean(response, GameBaseResult.class);
                if (result != null && "success".equalsIgnoreCase(result.getFlag())) {

                    String vipId = info.getMainId();
                    double cashFee = info.getCashFee();
                    if (!TextUtils.isEmpty(vipId) && cashFee == 0) {
                        payCallBack(0, 0, info.getOrderId());
                        return;
                    }

                    if (info.getPayType() == 2) {
                        PayParams payParams = new PayParams();
                        payParams.setOrderId(params.get("shortOrderNo"));
                        // The price is a decimal string when double prices are supported.
                        // Otherwise it is cast to int, so 6.9 becomes "6".
                        if (CloudUtil.isSupprotDoublePrice()) {
                            payParams.setPrice(String.valueOf(StvPay.getAmount(info)));
                        } else {
                            payParams.setPrice(String.valueOf((int) StvPay.getAmount(info)));
                        }
                        // Description, name and extension go through Utils.getlimitString with 32
                        // as the limit, and the product id with 20. One app name also limits the
                        // extension.
                        payParams.setProductDesc(Utils.getlimitString(info.getDetail(), 32));
                        payParams.setProductName(Utils.getlimitString(info.getDetail(), 32));
                        payParams.setProductId(Utils.getlimitString(info.getGoodsId(), 20));
                        payParams.setExtension(info.getAttach());
                        if (mAppName.equalsIgnoreCase("TSSG")) {
                            payParams.setExtension(Utils.getlimitString(info.getAttach(), 32));
                        }
                        if (gameAccount != null) {
                            payParams.setRoleId(gameAccount.getRoleId());
                            payParams.setRoleName(gameAccount.getRoleName());
                            payParams.setServerId(gameAccount.getServerId());
                            payParams.setServerName(String.valueOf(gameAccount.getServerId()));
                        } else {
                            LOG.i(TAG, "支付的角色信息为空，使用xiaoy");
                            payParams.setRoleId("xiaoy");
                            payParams.setRoleName("xiaoy");
                            payParams.setServerId("xiaoy");
                            payParams.setServerName("xiaoy");
                        }

                        LOG.i("backupOrderCode params", GsonUtil.bean2Json(payParams));

                        //支付之前，把退出标记置为false
                        ActivityLifeCallback.setExitStatus(false);

                        XYSDK.getInstance().pay(payParams);
                        // Passes the long order number to ThirdPayManager. A later non-zero
                        // payType 2 callback in payCallBack cancels that tracking.
                        ThirdPayManager.getInstance().thirdPayResult(params.get("longOrderNo"));
                    } else if (info.getPayType() == 0) {
                        LOG.i(TAG, "backup完成后的支付");
                        payByXiaoY(info);
                    }
                    LOG.i("backupOrderCode", "postOrderId onSuccess = " + response);
                } else {
                    payCallBack(info.getPayType(), -1, "backupAction error");
                }
            }
        });
    }

    /**
     * Maps goods type to the pay app id: 0 and 3 use the id configured in DatConfigManager, 1 and
     * 2 use fixed ids, and any other type returns null. Each bean is built with an empty second
     * argument.
     */
    private PayAppIdBean getApiBean(StvPayInfo info) {
        PayAppIdBean appIdBean = null;
        if (info.getGoodsType() == 0) {
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");

        } else if (info.getGoodsType() == 1) {
            appIdBean = new PayAppIdBean("APP00001039", "");
        } else if (info.getGoodsType() == 2) {
            appIdBean = new PayAppIdBean("APP00001042", "");
        } else if (info.getGoodsType() == 3) {
            appIdBean = new PayAppIdBean(DatConfigManager.getInstance().getXYPayAppid(), "");
        }
        return appIdBean;
    }

    /**
     * Fills in the corp id, app id and channel. The notify URL is the info's own when set,
     * otherwise the bean's. outTradeNo becomes the order id, and StvPay starts with a listener
     * bound to this same info.
     */
    private void payByXiaoY(StvPayInfo info) {
        PayAppIdBean appIdBean = getApiBean(info);
        if (appIdBean == null) {
            LOG.i("appIdBean:", "为空");
            return;
        }

        LOG.i("appIdBean:", appIdBean.toString());
        info.setCorpId("CM00001002");
        info.setAppId(appIdBean.getAppId());
        info.setAppChannel(mChannel);

        String notifyUrl = null;
        if (!StringUtils.isEmpty(info.getNotifyUrl())) {
            notifyUrl = info.getNotifyUrl();
        } else {
            notifyUrl = appIdBean.getCallbackUrl();
        }

        info.setNotifyUrl(notifyUrl);
        info.setOutTradeNo(info.getOrderId());
        info.setTotalFee(info.getTotalFee());
        info.setCashFee(info.getCashFee());
        info.setDiscountFee(info.getDiscountFee());
        info.setAttach(info.getAttach());
        info.setDetail(info.getDetail());
        info.setCpName(info.getCpName());
        info.setBody(info.getBody());
        info.setPrePayInfo(info.getPrePayInfo());
        String tvOrPhone = info.getTvOrPhone();

        if (LOG.DEBUG) LOG.e("stvPay:", GsonUtil.bean2Json(info));

        StvPay.pay(activity, info, tvOrPhone, new MyPayResultListener(info));
    }

    /**
     * Maps StvPay codes to payType 0 callbacks. -2 (cancel) and -1 (failure) report the message
     * and mark the pay as failed for ads. 0 posts a VIP recharge event, reports success with the
     * order id, marks success and queries the consumption reward. Other codes are ignored. It
     * calls through getInstance, so a Launcher must still exist.
     */
    public static class MyPayResultListener implements OnStvPayResultListener {
        private StvPayInfo mStvPayInfo;

        public MyPayResultListener(StvPayInfo info) {
            mStvPayInfo = info;
        }

        @Override
        public void onStvpayProcessor(int stv_pay_code, String msg) {
            switch (stv_pay_code) {
                case -2:
                    getInstance().payCallBack(0, -2, msg);
                    LOG.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-2");
                    getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), false);
                    break;
                case -1:
                    getInstance().payCallBack(0, -1, msg);
                    LOG.i("Launcher", "StvPaymsg: " + msg + "StvPayCode-1");
                    getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), false);
                    break;
                case 0:
                    RxBus.getDefault().post(new EventCloudVipRecharge("stv_payment_success"));

                    getInstance().payCallBack(0, 0, mStvPayInfo.getOrderId());
                    LOG.i("Launcher", "StvPaymsg: " + msg + "StvPayCode0");
                    getInstance().thirdPayComplete(mStvPayInfo.getOrderId(), String.valueOf(mStvPayInfo.getTotalFee()), true);

                    //支付成功，进行消耗奖励的查询
                    ConsumeAwardHelper.getInstance().getConsumeAward(mStvPayInfo.getOrderId());
                    break;
            }
        }
    }


    /**
     * Sends a pay result to the host, the cloud player and analytics. A successful payType 0 or 2
     * records a charge success. A successful payType 0 also refreshes the first open view among
     * wallet, coupon mall and user center, checked in that order. A failed payType 2 cancels the
     * third-party tracker. Example: payCallBack(2, -2, msg) reaches the host and player, then
     * cancels.
     */
    public void payCallBack(int payType, int status, String attach) {
        payCallBackToHost(payType, status, attach);

        PlayerViewManager.getInstance().sendPayResult(payType, status, attach);

        if (payType == 0 || payType == 2) {
            if (status == 0) {
                UMEvent.setTDChargeSuccess(attach);
            }
        }

        if (payType == 0) {
            if (status == 0) {//小y支付成功后刷新数据

                LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 开始更新用户数据");
                if (UserWalletDialog.INSTANCE != null && UserWalletDialog.INSTANCE.isShowing()) {
                    LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币111");

                    RxBus.getDefault().post(new EventRecharge(attach));

                } else if (UserCouponMall.INSTANCE != null && UserCouponMall.INSTANCE.isShowing()) {
                    LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新代金券");
                    CouponProxy.getInstance().checkOrderStatus(attach);
                } else if (UserCenterDialog.userCenterDialog != null) {
                    LOG.i("payCallBack", "payType=" + payType + " status:" + status + " message: 更新y币222");
                    UserCenterDialog.userCenterDialog.getServerInfo();
                }
            }
        }

        if (payType == 2) {
            if (status != 0) {
                //取消支付
                ThirdPayManager.getInstance().cancle();
            }
        }
    }

    public void payCallBackToHost(int payType, int status, String attach) {
        LOG.i("payCallBackToHost", "payType=" + payType + " status:" + status + " message:" + attach);
        try {

            if (sdkInterface != null) {
                sdkInterface.payCallBack(payType, status, attach);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the menu bar only when the marquee is open and the device is not a phone. A closed
     * marquee hides it. The first getInstance call only makes sure the manager exists before the
     * static check.
     */
    public void checkSyncAccountPage() {
        LOG.i("checkSyncAccountPage", "");
        MenubarManager.getInstance(getContext());
        boolean isMarqueeOpen = MenubarManager.isMarqueeOpen();
        if (isMarqueeOpen) {//走马灯打开
            LOG.i("MenuBarWindow", "显示menu提示界面");
            if (!DensityUtil.isPhone(getContext())) {//是电视才显示
                MenubarManager.getInstance(getContext()).showMenuBar();
            } else {
                LOG.i("MenuBarWindow", "不符合条件 隐藏menu提示界面");
            }
        } else {
            LOG.i("MenuBarWindow", "隐藏menu提示界面");
            MenubarManager.getInstance(getContext()).hideMenuBar();
        }
    }

    /**
     * True only when UserLogin reports a completed login and the "sync" config is open. With no
     * UserLogin it is false.
     */
    public boolean isSyncAccountTime() {
        LOG.i("isSyncAccountTime", "start");
        boolean isOpen = MainConfigManager.getIns().isConfigOpen(getInstance().getContext(), "sync");
        if (userLogin != null) {

            LOG.i("isSyncAccountTime", "LoginComplete:" + userLogin.isLoginComplete() + "isOpen :" + isOpen);
            return userLogin.isLoginComplete() && isOpen;
        }
        return false;
    }

    /**
     * Requires initLauncher to have created UserLogin.
     */
    public InitInfo getInitInfo() {
        return userLogin.getInitInfo();
    }

    public void removeAllMessage() {
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * When UserLogin already exists, the login runs at once. Otherwise a LoginRunable is stored,
     * and changeRunType runs it after initLauncher. getInstance must be non-null when this is
     * called.
     */
    public static void userLogin() {

        if (getInstance().getUserLogin() != null) {
            new LoginRunable().run();
        } else {
            loginRunable = new LoginRunable();
        }
    }

    public AdControl getAdControl() {
        return adControl;
    }

    public UserLogin getUserLogin() {
        return userLogin;
    }

    public void setUserLogin(UserLogin userLogin) {
        this.userLogin = userLogin;
    }


    /**
     * True when UserLogin has finished logging in, or when YTSRuntime holds an account even
     * without UserLogin.
     */
    public boolean isLogin() {
        return (getUserLogin() != null && getUserLogin().isLoginComplete())
                || (YTSRuntime.getInstance().getCurrentLoginAccount() != null ? true : false);
    }

    /**
     * Passes a statistics event to the host. It skips the call when there is no instance or
     * interface, and logs any failure instead of throwing it.
     */
    public static void onEventValue(String eventId, String label, Map<String, String> params, int value) {
        try {
            LOG.i("onEventValue", "统计开始");
            Launcher instance = Launcher.getInstance();
            if (instance != null && instance.getSdkInterface() != null) {
                instance.getSdkInterface().onEventValue(eventId, label, params, value);
            }
            LOG.i("onEventValue", "统计结束");
        } catch (Throwable throwable) {
            LOG.i("onEventValue:", "调用统计异常：" + throwable.getMessage());
        }
    }

    /**
     * 注销登录
     */
    public static void userLogoutFromServer() {
        LOG.i(TAG, "userLogoutFromServer");
        if (getInstance() != null) {
            UserLogin userLogin = getInstance().getUserLogin();
            if (userLogin != null) {
                LOG.i(TAG, "userLogoutFromServer called");
                userLogin.userLogoutFromServer();
            }
        }
    }

    /**
     * Stores the flag in preferences under downloadBtnShow, using the current activity as the
     * context.
     */
    public static void showDownloadBtn(boolean show) {
        PreferenceUitl preferenceUitl = PreferenceUitl.getInstance(getInstance().getContext());
        preferenceUitl.saveBoolean("downloadBtnShow", show);
    }

    public static String getVersion() {
        return PluginConstants.SDK_VERSION_NAME;
    }

    public static int getVersionInt() {
        return PluginConstants.SDK_VERSION_CODE;
    }

    public static void setVersion(TextView tv) {
        tv.setText("插件版本：" + getVersion());
    }

    /**
     * 用于释放SDK
     */
    public static void releaseSDK() {
        LOG.i("gxl", "releaseSDK");
        getInstance().removeAllMessage();
        getInstance().dismissLoginTv();
        getInstance().dismissExistDialog();
        getInstance().dismissLoadingDialog();
        ReportUtils.getInstance().init();

        MenubarManager.getInstance(getInstance().getContext()).hideMenuBar();
        UserNameManager.getInstance(getInstance().getContext()).hide();
        FloatMenuBtnWindow.dismissFloatMenuBtn();
        UserCenterDialog.dismissUserCenter();

        EnterIntoGame.dissmissEnterBtn();

        FloatMenuTaskManager.getInstance().stopPolling();

        if (RecordStatusUtil.getInstance().isExistQQSdk()) {
            QQLoginHelper.getInstance().logout();
        }

        activity = null;
        instance = null;

        handler.removeCallbacksAndMessages(null);

        UserLogoutObservable.getInstance().unregisterAll();

        Runtime.getRuntime().exit(0);

        if (presenter != null) {
            presenter.cancelHeartBeat();
        }

        LOG.i("wj", "releaseSDK");
    }

    /**
     * True when the assets contain plugin_config. False when there is no activity or the asset
     * check throws IOException.
     */
    public static boolean isThirdApp() {
        if (activity == null) return false;
        boolean exists = false;
        try {
            exists = AssetUtil.exists(activity.getAssets(), "plugin_config");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return exists;
    }

    /**
     * Posts a hide of the loading view one second later through the static handler, then starts
     * the login through userLoginByCpp. If there is no instance yet, it only logs.
     */
    private static class LoginRunable implements Runnable {
        @Override
        public void run() {
            try {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInstance().hideLoadingView();
                    }
                }, 1000);
            } catch (Exception e) {
            }
            LOG.i("userLogin", "userLogin()");
            if (getInstance() != null) {
                getInstance().userLoginByCpp();
            } else {
                LOG.i("userLogin", "还未初始化完成");
            }
        }
    }

    /**
     * Uses Handler's default handling. It exists only to carry the delayed statistics runnable
     * posted in initializeOnce.
     */
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Reports device facts as analytics events: brand, model, CPU, total and free memory, storage,
     * screen pixels, phone or TV, an MD5 of the Wi-Fi MAC address, and the input device. The first
     * failure skips the remaining events and is logged.
     */
    public static class StatisticsRunnable implements Runnable {
        private Context mContext;

        public StatisticsRunnable(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            statisticsDeviceInfo();
        }

        public void statisticsDeviceInfo() {
            try {
                String totalMemory = DeviceState.getTotalMemory(mContext);
                String freeMemory = DeviceState.getFreeMemory(mContext);

                UMEvent.onEvent(mContext, "DEV_PLUGIN_brand", GetAppInformationUtils.getBrand());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_model", GetAppInformationUtils.getModel());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_cpu", GetAppInformationUtils.getCpuInfo());
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory", totalMemory);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_memory_available", freeMemory);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_storage", String.valueOf(GetAppInformationUtils.getSDCardInfo()));
                int[] w = GetAppInformationUtils.getScreenPixels(mContext);
                // Example: pixels {1920, 1080} give "sw:1920 sh:1080".
                String s = "sw:" + w[0] + " sh:" + w[1];
                UMEvent.onEvent(mContext, "DEV_PLUGIN_dpi", s);
                UMEvent.onEvent(mContext, "DEV_PLUGIN_tvOrPhone", DensityUtil.isPhone(mContext) ? "Phone" : "TV");
                UMEvent.onEvent(mContext, "DEV_PLUGIN_mac", Encrypt.encryptToMD5(Utils.getLocalMacAddressFromWifiInfo(mContext)));
                UMEvent.onEvent(mContext, "DEV_PLUGIN_control_device", GetAppInformationUtils.getGamePad());
            } catch (Throwable e) {
                LOG.i("统计数据有异常", e.getMessage());
            }
        }
    }


    public void test(String channelId) {
        LOG.i("plugin 收到信息", channelId);
    }

    public void setIsTvOpt(boolean isTvOpt) {
        LOG.i("setIsTvOpt:", String.valueOf(isTvOpt));
    }

    public void requsetWxLoginInfo(Context context, BaseResp resp) {
        WxLoginHelper.getInstance().requsetWxLoginInfo(context, resp);
    }

    public void startScanner(String... channelId) {
        ScannerUtil.intentScanner(mActivity);
    }

    /**
     * Logs the order and passes only the success flag to AdControl, which exists only after
     * initLauncher.
     */
    public void thirdPayComplete(String orderCode, String price, boolean result) {
        LOG.i("thirdPayComplete", "orderCode:" + orderCode + " price:" + price + " success:" + result);
        if (adControl != null) {
            adControl.payComplete(result);
        }
    }

    /**
     * The host's lifecycle calls are forwarded to XYSDK. onKillProcess only logs.
     */
    public void onResume(Context context) {
        LOG.i(TAG, "onResume");
        XYSDK.getInstance().onResume();
    }

    public void onPause(Context context) {
        LOG.i(TAG, "onPause");
        XYSDK.getInstance().onPause();
    }

    public void onStart(Context context) {
        LOG.i(TAG, "onStart");
        XYSDK.getInstance().onStart();
    }

    public void onStop(Context context) {
        LOG.i(TAG, "onStop");
        XYSDK.getInstance().onStop();
    }

    public void onDestroy(Context context) {
        LOG.i(TAG, "onDestroy");
        XYSDK.getInstance().onDestroy();
    }

    public void onKillProcess(Context context) {
        LOG.i(TAG, "onKillProcess");
    }

    /**
     * Forwards the result to XYSDK. When RecordStatusUtil reports the QQ SDK, it also goes to
     * Tencent.onActivityResultData with the helper's listener, so the third-party login can
     * finish.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LOG.i(TAG, "onActivityResult->requestCode:" + requestCode + " resultCode:" + resultCode);
        XYSDK.getInstance().onActivityResult(requestCode, resultCode, data);

        if(RecordStatusUtil.getInstance().isExistQQSdk()){
            Tencent.onActivityResultData(requestCode, resultCode, data, QQLoginHelper.getInstance().getIUiListener());
        }
    }

    public SDKInterface getSdkInterface() {
        return sdkInterface;
    }
}
