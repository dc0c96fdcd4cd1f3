/*
 * Hosts the cloud-game player windows and relays messages between the streamed game and the local
 * login, payment, account and logout business events. init registers Activity lifecycle callbacks
 * and opens every available SDK window through showAllPlayerView. showRealPlayerView then keeps
 * one window as playerWindow and dismisses the rest. Incoming cloud messages enter through
 * analysisEvent and presenter bundles through onBusinessMessage, and replies go back as JSON
 * ApiEventMsg strings through sendCloudMessage on that window. Almost every public entry point
 * returns early when CloudUtil reports that the app is not a streaming app.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.haima.hmcp.enums.StreamType;
import com.haima.hmcp.listeners.OnSwitchStreamTypeListener;
import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.GameAccount;
import com.lordalia.stvgamesdk.plugin.business.GameAccountEvent;
import com.lordalia.stvgamesdk.plugin.business.LogoutEvent;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.business.UserLogin;
import com.lordalia.stvgamesdk.plugin.business.UserLoginEvent;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.AliPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.HaiMaPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.dialog.YunTianPlayerWindow;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;
import com.lordalia.stvgamesdk.plugin.module.ad.UMEvent;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.ui.PlayerBackgroundLayout;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PlayerViewManager {
    private static final String TAG = "PlayerViewManager";
    /**
     * Lazily created singleton using double-checked locking; volatile makes the fully built
     * instance visible to other threads.
     */
    private static volatile PlayerViewManager instance = null;
    public boolean isStartPlayer;
    /**
     * The window chosen by showRealPlayerView: one of the three SDK windows, or null before
     * selection and after stopGame or dismissAllPlayerView. Most calls are forwarded to it and
     * silently skipped while it is null.
     */
    private BasePlayerWindow playerWindow;
    private BasePlayerWindow playerWindowAli;
    private BasePlayerWindow playerWindowHM;
    private BasePlayerWindow playerWindowYunTian;
    private Activity mainActivity;
    private boolean isInit;
    /**
     * Set on the first pause of the main Activity and never cleared here, so every start after the
     * first pause also calls onRestart.
     */
    private boolean isRestart = false;

    /**
     * App ids for which a cloud login request, arriving while the user is already logged in, is
     * answered with a logout instead of a new login. Integer is used so
     * Arrays.asList(...).contains can compare it with Launcher.mAppId.
     */
    private Integer[] logoutAppids = {184894};

    public static PlayerViewManager getInstance() {
        if (instance == null) {
            // Locks on MainPresenter.class; the lock only needs to be the same object for every
            // caller of this method.
            synchronized (MainPresenter.class) {
                if (instance == null) {
                    instance = new PlayerViewManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        // For non-streaming apps init does nothing, so mainActivity stays null and no lifecycle
        // callbacks are registered.
        if (!isStream()) {
            return;
        }
        mainActivity = Launcher.activity;
        Log.d(TAG, "可见宽：" + DensityUtil.getScreenWidth(mainActivity) + "可见高：" + DensityUtil.getScreenHeight(mainActivity)
                + "真实宽：" + DensityUtil.getRealScreenWidthOfPx(mainActivity) + "真实高度：" + DensityUtil.getRealScreenHeightOfPx(mainActivity));
        //添加Activity切入切出的重要节点监听
        Application app = BaseApplication.getApplicationByReflection();
        // Lifecycle callbacks are registered only when the Application can be obtained by
        // reflection; without them playerWindow never gets pause, resume or stop notifications.
        if (app != null)
            app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Creates and shows the SDK windows before isInit is set, so the windows exist before any
        // later call tries to choose one.
        showAllPlayerView();
        isInit = true;
    }

    public void showRealPlayerView() {
        // Hides the shared loading view that showAllPlayerView displayed, whichever SDK is chosen.
        PlayerLoading.getInstance().hideLoadingView();
        // The choice is made once; later calls reuse the same window until stopGame or
        // dismissAllPlayerView clears playerWindow.
        if (playerWindow == null) {
            // Example: a value of 2 picks the Ali window and dismisses the HaiMa and YunTian
            // windows, leaving one player on screen. If the Ali SDK is absent, playerWindowAli is
            // null and nothing is shown.
            int sdkType = MainPresenter.getInstance().getCloudSdkTypeSeq("hmy");
            LOG.CC("游戏分实例，游戏爆满加载成功 ： " + sdkType);
            switch (sdkType) {
                case 0://sdkType: 0-海马sdk  1-百度云sdk  2-阿里sdk 3-云田sdk
                    playerWindow = playerWindowHM;
                    dismissDialog(playerWindowAli);
                    dismissDialog(playerWindowYunTian);
                    break;
                case 1://百度云
                    LOG.i(TAG, "百度云sdk已经删除");
                    break;
                case 2://阿里云
                    playerWindow = playerWindowAli;
                    dismissDialog(playerWindowHM);
                    dismissDialog(playerWindowYunTian);
                    break;
                case 3://云天
                    playerWindow = playerWindowYunTian;
                    dismissDialog(playerWindowHM);
                    dismissDialog(playerWindowAli);
                    break;
                default:
                    break;
            }
        }
        // If the sdk type is 1 or unknown, playerWindow stays null and nothing is shown.
        if (playerWindow == null) {
            return;
        }
        // Each call resets the chosen window to its loading state, and shows it again if it was
        // dismissed.
        playerWindow.onShowLoading();
        if (!playerWindow.isShowing()) {
            playerWindow.show();
        }
    }

    /**
     * Null-safe dismiss for windows whose SDK class was not found and so were never created.
     */
    private void dismissDialog(BasePlayerWindow playerWindow) {
        if (playerWindow != null && playerWindow.isShowing()) {
            playerWindow.dismiss();
        }
    }

    /**
     * 创建并显示各云游戏sdk的播放窗口
     */
    public void showAllPlayerView() {
        //--------------------海马的View
        playerWindowHM = new HaiMaPlayerWindow(mainActivity);
        if (!playerWindowHM.isShowing()) {
            playerWindowHM.show();
        }
        if (hasAliCloudSdk()) {
            //--------------------阿里的View
            playerWindowAli = new AliPlayerWindow(mainActivity);
            if (!playerWindowAli.isShowing()) {
                playerWindowAli.show();
            }
        }
        if (hasYunTianCloudSdk()) {
            //--------------------云天的View
            playerWindowYunTian = new YunTianPlayerWindow(mainActivity);
            if (!playerWindowYunTian.isShowing()) {
                playerWindowYunTian.show();
            }
        }
        // Swaps the launcher's loading view for the player loading view, which stays up until
        // showRealPlayerView hides it.
        Launcher.getInstance().hideLoadingView();
        PlayerLoading.getInstance().showLoadingView();
    }

    public void dismissAllPlayerView() {
        if (playerWindowAli != null && playerWindowAli.isShowing()) {
            playerWindowAli.dismiss();
        }
        if (playerWindowHM != null && playerWindowHM.isShowing()) {
            playerWindowHM.dismiss();
        }
        if (playerWindowYunTian != null && playerWindowYunTian.isShowing()) {
            playerWindowYunTian.dismiss();
        }
        // Clearing the selection makes the next showRealPlayerView ask MainPresenter for the SDK
        // type again.
        playerWindow = null;
    }

    /**
     * 判断当前显示的是海马，阿里，还是云天sdk的窗口
     *
     * @return 0海马 1阿里 3云天 -1未知
     */
    public int isPlayerType() {
        // Checks run in order HaiMa, Ali, YunTian, so HaiMa wins when several windows are showing.
        // These return codes differ from the SDK type codes used in showRealPlayerView, where Ali
        // is 2.
        if (playerWindowHM != null && playerWindowHM.isShowing())
            return 0;
        if (playerWindowAli != null && playerWindowAli.isShowing())
            return 1;
        if (playerWindowYunTian != null && playerWindowYunTian.isShowing())
            return 3;
        return -1;
    }


    /**
     * Both fields are filled from the last MSG_PLAY_GAME bundle; yts_function_open stays false
     * until such a bundle arrives.
     */
    private String packageName;
    private boolean yts_function_open;

    public void playGame(String packageName) {
        if (!isStream()) {
            return;
        }
        if (playerWindow != null) {
            playerWindow.playGame(packageName);
        }
    }

    public void stopGame() {
        if (!isStream()) {
            return;
        }
        if (playerWindow != null) {
            playerWindow.stopGame();
            // Dropping the reference after stopping means later forwarded calls are skipped until
            // a window is chosen again.
            playerWindow = null;
        }
    }

    public void onStreamStopBackground(boolean isBack) {
        if (!isStream()) {
            return;
        }
        if (playerWindow != null) {
            playerWindow.onStreamStopBackground(isBack);
        }
    }

    private boolean isStream() {
        return CloudUtil.isStreamApp();
    }

    public void analysisEvent(String msg) {
        // Every raw message is first passed to MainPresenter as a MSG_CLOUD_MESSAGE bundle, even
        // when it cannot be parsed below.
        Bundle bundle = new Bundle();
        bundle.putInt("type", MainPresenter.MSG_CLOUD_MESSAGE);
        bundle.putString("data", msg);
        MainPresenter.getInstance().onMessageReceive(bundle);
        LOG.i("dbg", "player analysisEvent:" + msg);
        ApiEventMsg bean = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
        // Unparseable JSON or a message without an event name ends handling here, after the
        // presenter has already seen it.
        if (bean == null || bean.getEvent() == null) return;
        LOG.i("dbg", "player analysisEvent bean:" + bean.getEvent());
        if ("login".equals(bean.getEvent())) {
            LoginInfo4Cloud ui = MainPresenter.getInstance().getLoginInfo();
            UserLogin userLogin = Launcher.getInstance().getUserLogin();
            // Example: Launcher.mAppId is 184894, the local login is complete and the cloud login
            // status is 1, so logout(1) runs and no login is sent. In every other case a status of
            // 1 is reset to 0 before a fresh login starts and the closed-module info is fetched.
            if (userLogin != null && userLogin.isLoginComplete() &&
                    Arrays.asList(logoutAppids).contains(Launcher.mAppId) &&
                    ui.getLoginStatus() == 1) {
                logout(1);
            } else {
                if (ui.getLoginStatus() == 1) {
                    ui.setLoginStatus(0);
                }
                login();
                getGameCloseModule(bean.getEvent());
            }
        } else if ("pay".equals(bean.getEvent())) {
            Map<String, Object> value = bean.getValue();
            // Each pay field must arrive as a string value in the JSON map, or the cast throws a
            // ClassCastException.
            String orderId = (String) value.get("orderId");
            String goodsId = (String) value.get("goodsId");
            String money = (String) value.get("money");
            String payDesc = (String) value.get("payDesc");
            String attach = (String) value.get("attach");
            pay(orderId, goodsId, money, payDesc, attach);
        } else if ("logout".equals(bean.getEvent())) {
            // String.valueOf turns a missing type into "null", which matches neither branch. Only
            // the exact strings "0" and "1" trigger a logout.
            String type = String.valueOf(bean.getValue().get("type"));
            if ("0".equals(type)) {
                logout(0);
            } else if ("1".equals(type)) {
                logout(1);
            }
        } else if ("setGameAccount".equals(bean.getEvent())) {
            Map<String, Object> value = bean.getValue();
            String roleName = (String) value.get("roleName");
            String roleId = (String) value.get("roleId");
            String serverId = (String) value.get("serverId");
            String serverName = (String) value.get("serverName");
            setGameAccount(new GameAccount(roleName, roleId, serverId, serverName));
        } else if ("transmitFile".equals(bean.getEvent())) {
            // Both file transfer events are handed unchanged to MainPresenter, which receives the
            // full raw JSON.
            MainPresenter.getInstance().onHmCloudMessage(msg);
        } else if ("transmitBigFile".equals(bean.getEvent())) {
            MainPresenter.getInstance().onHmCloudMessage(msg);
        }
    }

    /**
     * Messages are dropped without notice while no window is selected, such as before
     * showRealPlayerView or after stopGame.
     */
    public void sendCloudMessage(String msg) {
        LOG.i(TAG, "message:" + msg);
        if (playerWindow != null) {
            playerWindow.sendCloudMessage(msg);
        }
    }

    private void login() {
        new UserLoginEvent().run();
    }

    public void sendLoginResult(LoginInfo4Cloud loginInfo) {
        if (!isStream()) {
            return;
        }
        ApiEventMsg apiEventMsg = new ApiEventMsg("login");
        Map<String, Object> value = new HashMap<>();
        value.put("loginType", loginInfo.getLoginType());
        value.put("userName", loginInfo.getUserName());
        value.put("accessToken", loginInfo.getAccessToken());
        // vMacNum and uuidInt are always sent as 0; only the login type, user name and token come
        // from loginInfo.
        value.put("vMacNum", 0);
        value.put("uuidInt", 0);
        apiEventMsg.setValue(value);
        String string = GsonUtil.bean2Json(apiEventMsg);
        sendCloudMessage(string);
        UMEvent.onEvent(
                mainActivity,
                "end_xiaoy_login",
                "success");
    }

    private void logout(int type) {
        if (!isStream()) {
            return;
        }
        LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.setData(String.valueOf(type));
        logoutEvent.run();
    }

    public void sendLogoutSuccess() {
        if (!isStream()) {
            return;
        }
        ApiEventMsg apiEventMsg = new ApiEventMsg("logoutSuccess");
        String string = GsonUtil.bean2Json(apiEventMsg);
        sendCloudMessage(string);
        //注销成功走自动登录
        login();
    }

    public void sendLogoutFailure() {
        if (!isStream()) {
            return;
        }
        ApiEventMsg apiEventMsg = new ApiEventMsg("logoutFailure");
        Map<String, Object> value = new HashMap<>();
        value.put("code", -1);
        value.put("message", "注销失败");
        apiEventMsg.setValue(value);
        String string = GsonUtil.bean2Json(apiEventMsg);
        sendCloudMessage(string);
    }

    //发送app信息到云游戏
    public void sendGameInfo() {
        if (!isStream()) {
            return;
        }
        ApiEventMsg apiEventMsg = new ApiEventMsg("gameInfo");
        Map<String, Object> value = new HashMap<>();
        value.put("channel", Launcher.mChannel);
        apiEventMsg.setValue(value);
        String string = GsonUtil.bean2Json(apiEventMsg);
        sendCloudMessage(string);
    }

    private void pay(String orderId, String goodsId, String money, String payDesc, String attach) {
        if (!isStream()) {
            return;
        }
        StvPayInfo stvPayInfo = new StvPayInfo();
        stvPayInfo.setOrderId(orderId);
        stvPayInfo.setTvOrPhone(DensityUtil.isPhone(mainActivity) ? "Phone" : "TV");
        // money must be a numeric string; Double.valueOf throws on null or on text such as "abc".
        stvPayInfo.setTotalFee(Double.valueOf(money));
        stvPayInfo.setDetail(payDesc);
        stvPayInfo.setBody(payDesc);
        stvPayInfo.setNotifyUrl("");
        stvPayInfo.setCpName("示例游戏");
        // attach is URL-decoded as UTF-8, for example "a%20b" becomes "a b". If decoding throws,
        // the raw value is kept. An empty or null attach is never set on the pay info.
        if (!TextUtils.isEmpty(attach)) {
            try {
                attach = URLDecoder.decode(attach, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            stvPayInfo.setAttach(attach);
        }
        stvPayInfo.setGoodsId(goodsId);
        StvPayEvent stvPayEvent = new StvPayEvent();
        String string = GsonUtil.bean2Json(stvPayInfo);
        stvPayEvent.setData(string);
        stvPayEvent.run();
    }

    public void sendPayResult(int TvOrPhone, int code, String message) {
        if (!isStream()) {
            return;
        }
        // Only device types 0 and 2 produce a reply; any other value ends the call without a
        // message to the cloud.
        if (TvOrPhone == 0 || TvOrPhone == 2) {
            // On success, message carries the order code; on failure it is sent with code as the
            // error text.
            if (code == 0) {
                LOG.i(TAG, "orderCode:" + message);
                ApiEventMsg apiEventMsg = new ApiEventMsg("paySuccess");
                Map<String, Object> value = new HashMap<>();
                value.put("orderCode", message);
                apiEventMsg.setValue(value);
                String string = GsonUtil.bean2Json(apiEventMsg);
                sendCloudMessage(string);
                UMEvent.onEvent(
                        mainActivity,
                        "pay_success");
            } else {
                LOG.i(TAG, "pay onFailure code:" + code + " message:" + message);
                ApiEventMsg apiEventMsg = new ApiEventMsg("payFailure");
                Map<String, Object> value = new HashMap<>();
                value.put("code", code);
                value.put("message", message);
                apiEventMsg.setValue(value);
                String string = GsonUtil.bean2Json(apiEventMsg);
                sendCloudMessage(string);
                UMEvent.onEvent(
                        mainActivity,
                        "pay_failed",
                        code + message);
            }
        }
    }

    private void setGameAccount(GameAccount account) {
        GameAccountEvent gameAccountEvent = new GameAccountEvent();
        String data = GsonUtil.bean2Json(account);
        gameAccountEvent.setData(data);
        gameAccountEvent.run();
    }

    public void onBusinessMessage(Bundle bundle) {
        // A missing "type" key reads as 0, which falls into the default branch and is logged.
        int type = bundle.getInt("type");
        switch (type) {
            // These known types are accepted without action so they do not reach the default log.
            case 4100:
                break;
            case MainPresenter.MSG_EXIT_CLOUD:
                Launcher.getInstance().exitSystem();
                LOG.e("dbg", "未匹配的类型 = " + type);
                break;
            case MainPresenter.MSG_SWITCH_RESOLUTION:
                int index = bundle.getInt("index");
                switchResolution(index);
                break;
            case MainPresenter.MSG_STOP_GAME:
                // Stop requests are ignored unless the last MSG_PLAY_GAME bundle enabled
                // yts_function_open.
                if (!yts_function_open) return;
                stopGame();
                break;
            case MainPresenter.MSG_EXIT:
                Launcher.getInstance().exitSystem();
                break;
            case MainPresenter.MSG_PLAY_GAME:
                // The package name and flag are stored before playGame is called, so a later
                // MSG_STOP_GAME is checked against this latest play request.
                packageName = bundle.getString("packageName");
                yts_function_open = bundle.getBoolean("yts_function_open");
                LOG.i("dbg", "打印播流端发送过来的包名=" + packageName);
                playGame(packageName);
                break;
            case 4117:
            case 4119:
                break;
            case 4118: {
                int number = bundle.getInt("usableTime");
                break;
            }
            default:
                LOG.e("dbg", "未匹配的类型 = " + type);
                break;
        }
    }

    private void switchResolution(int index) {
        if (playerWindow != null) {
            playerWindow.switchResolution(index);
        }
    }

    /**
     * Requires a selected window, since playerWindow is used without a null check.
     */
    public void switchStreamType(StreamType streamType, OnSwitchStreamTypeListener onSwitchStreamTypeListener) {
        playerWindow.switchStreamType(streamType, onSwitchStreamTypeListener);
    }

    /**
     * Reports false while no window is selected.
     */
    public boolean isNotOldSdk() {
        if (playerWindow != null) {
            return playerWindow.isNotOldSdk();
        }
        return false;
    }

    public void getGameCloseModule(String event) {
        LOG.i(TAG, "getGameClosedModule by:" + event);
        Api.getGameClosedModule(new JsonCallback<String>() {
            @Override
            public void onResponse(String response) {
                LOG.i(TAG, "getGameClosedModule：" + response);
                // An empty response sends nothing, and onError ignores failures, so the cloud side
                // simply gets no gameChannelInfo.
                if (!TextUtils.isEmpty(response)) {
                    ApiEventMsg apiEventMsg = new ApiEventMsg("gameChannelInfo");
                    Map<String, Object> value = new HashMap<>();
                    value.put("appId", Launcher.mAppId);
                    value.put("appChannel", Launcher.mChannel);
                    value.put("gameClosedModule", response);
                    apiEventMsg.setValue(value);
                    String string = GsonUtil.bean2Json(apiEventMsg);
                    sendCloudMessage(string);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    //…………………………………………………………………………Activity状态监听……………………………………………………………………………………………………………
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            LOG.i(TAG, "onActivityCreated" + activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            LOG.i(TAG, "onActivityStarted" + activity);
            // Only the Activity captured in init is tracked; lifecycle events from other
            // Activities are just logged.
            if (isMainActivity(activity)) {
                // After an earlier pause, onRestart is called before onStarted on the selected
                // window.
                if (isRestart && playerWindow != null) {
                    LOG.i(TAG, "onActivityOnRestart");
                    playerWindow.onRestart();
                }
                if (playerWindow != null) {
                    playerWindow.onStarted();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            LOG.i(TAG, "onActivityResumed" + activity);
            if (isMainActivity(activity)) {
                if (playerWindow != null)
                    playerWindow.onResume();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            LOG.i(TAG, "onActivityPaused" + activity);
            if (isMainActivity(activity)) {
                // Marks that the next start of the main Activity counts as a restart.
                isRestart = true;
                if (playerWindow != null)
                    playerWindow.onPause();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            LOG.i(TAG, "onActivityStopped" + activity);
            if (isMainActivity(activity)) {
                if (playerWindow != null)
                    playerWindow.onStop();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            LOG.i(TAG, "onActivitySaveInstanceState" + activity);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            LOG.i(TAG, "onActivityDestroyed" + activity);
            if (isMainActivity(activity)) {
                // Destroying the main Activity stops the running game, which also clears the
                // selected window.
                PlayerViewManager.getInstance().stopGame();
            }
        }
    };

    private boolean isMainActivity(Activity activity) {
        return mainActivity == activity;
    }

    public static boolean hasAliCloudSdk() {
        // SDK presence is decided by whether DatConfigManager reports the named class as
        // available, so a window is built only for an SDK that is actually packaged.
        return DatConfigManager.getInstance().hasTargetClass("com.alibaba.cloudgame.service.CloudGameService");
    }

    public static boolean hasYunTianCloudSdk() {
        return DatConfigManager.getInstance().hasTargetClass("com.light.play.sdk.ILightPlay");
    }

    /**
     * One-shot guard for onGetServerNumber, set before any checks so a later bundle is ignored
     * even if nothing was shown.
     */
    boolean hasShow = false;

    public void onGetServerNumber(Bundle bundle) {
        if (hasShow) return;//只能加载一次
        hasShow = true;
        BasePlayerWindow window = null;
        // Later checks overwrite earlier ones, so YunTian wins over Ali and Ali wins over HaiMa
        // when several are showing. This is the reverse of isPlayerType.
        if (playerWindowHM != null && playerWindowHM.isShowing())
            window = playerWindowHM;
        if (playerWindowAli != null && playerWindowAli.isShowing())
            window = playerWindowAli;
        if (playerWindowYunTian != null && playerWindowYunTian.isShowing())
            window = playerWindowYunTian;
        if (window != null) {
            PlayerBackgroundLayout backGround = window.getPlayerBackGround();
            // The assigned-state background is shown only when a bundle is given and its "show"
            // flag is true; otherwise the single allowed call is used up with no visible effect.
            if (backGround != null && bundle != null && bundle.getBoolean("show")) {
                backGround.showLoadingViewBg(PlayerBackgroundLayout.STATE_ASSIGNED);
            }
        }
    }
}
