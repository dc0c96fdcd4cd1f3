/*
 * Decides how the user login starts each time the event runs. Cloud builds forward a "login"
 * message over IPC and stop. Stream apps first try to finish login straight from cached cloud
 * login info. Otherwise Launcher.boundType picks the flow. For 0, the channel, app id, device type
 * and config flags build an ordered list of LoginBtnItem codes, saved as JSON in preferences
 * before Launcher.userLogin() is called. For 1 it calls showLoginWeichat; for 2 it shows a
 * LoginTvDialog. boundType is then reset to 0.
 */
package com.lordalia.stvgamesdk.plugin.business;

import android.view.KeyEvent;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.LoginBtnItem;
import com.lordalia.stvgamesdk.plugin.bean.LoginInfo;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.CloudManager;
import com.lordalia.stvgamesdk.plugin.cloud.IPCServer;
import com.lordalia.stvgamesdk.plugin.cloud.PlayerViewManager;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.LoginInfo4Cloud;
import com.lordalia.stvgamesdk.plugin.cloud.presenter.MainPresenter;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;
import com.lordalia.stvgamesdk.plugin.manager.XiaoMiLoginHelper;
import com.lordalia.stvgamesdk.plugin.manager.online_params.MainConfigManager;
import com.lordalia.stvgamesdk.plugin.module.login.LoginByWeChatDialog;
import com.lordalia.stvgamesdk.plugin.module.login.presenter.LoginMainPresenter;
import com.lordalia.stvgamesdk.plugin.utils.ChannelUtils;
import com.lordalia.stvgamesdk.plugin.utils.DatConfigManager;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.RecordStatusUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.LoginTvDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UserLoginEvent extends ObservableEvent {

    public final static String NAME = "userLogin";
    /**
     * Preference key under which run() stores the JSON of the chosen button list.
     */
    public final static String USER_LOGIN_BTN_DATA = "UserLoginEventLoginBtn";

    public final static String LOGIN_TYPE = "loginType";
    public final static int WEI_CHAT_TYPE = 1;
    public final static int PHONE_TYPE = 2;

    /**
     * App ids matched against Launcher.mAppId in the Xiaomi branch; a match adds items 1, 2 and 0
     * after item 3, unless the channel is xiaomiyun/xiaomiyun_phone or the user has already logged
     * in through Xiaomi.
     */
    public static Integer[] xiaomiLoginGame = {1006, 1007, 1009, 1022, 1024, 1032, 1036, 1029, 1031, 1033, 1037, 173525, 178266, 181452,
            146870, 167329, 113631, 105650, 130798, 184894};
    public static Integer[] xiaomiWithXiaoYLoginGame = {};
    public static String[] notAutoLogin = {"xielv", "xiaomiyun", "xiaomiyun_phone"};
    public static String[] notAutoLoginAppuId = {""};

    private PreferenceUitl instance;

    /**
     * Channels for which isSyncBtnShow returns false; matching is case-sensitive, so both "TT" and
     * "tt" are listed.
     */
    private final String[] channels = new String[]{"lehihi", "leyoupay", "xiaoqi", "xiongmaowan", "TT", "tt", "youxifan", "ttpay", "tianqi",
            "youhao", "jiuyao", "niudao", "haixin_ph", "kuaiyouph", "miguo", "tianyuyou", "landie",
            "yeshen", "heziyouxi", "guopan"};
    /**
     * Launcher.mChannel values that get only item 3; this lookup is case-sensitive, unlike the
     * equalsIgnoreCase tests elsewhere in run().
     */
    private final String[] channelsLogin = {"iqiyi", "cantvpay", "leyou", "tianqi", "youhao", "jiuyao", "niudao", "miguo",
            "tianyuyou", "heziyouxi", "hibei", "landie", "yeshen", "guopan", "dongmanyouxixiehui", "haixinph",
            "kuaiyouph", "xiaoqi", "youxifan", "huaweitv_pay", "xiongmaowan", "tt", "shiboyun"};

    @Override
    public void run() {
        LOG.i(NAME, "userLogin start");
        instance = PreferenceUitl.getInstance(Launcher.activity);

        // Cloud builds don't log in locally: CloudManager is initialised and the message goes out
        // through the Ali-specific sender for aliyun_cloud, else the plain sender. The return
        // skips the boundType reset at the end.
        if (CloudUtil.isCloud()) {//针对cloud sdk
            CloudManager.init();
            LOG.i(NAME, "userLogin is cloud");
            if (CloudUtil.getChannelName(Launcher.activity).equalsIgnoreCase("aliyun_cloud")) {
                IPCServer.getInstance().sendLoginMessageByAli(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin is aliyun_cloud");
            } else {
                IPCServer.getInstance().sendMessage(GsonUtil.bean2Json(new ApiEventMsg("login")));
                LOG.i(NAME, "userLogin send message end");
            }
            return;
        } else if (CloudUtil.isStreamApp()) {
            LOG.i(NAME, "播流登录");
            LoginInfo4Cloud loginInfo4Cloud = MainPresenter.getInstance().getLoginInfo();
            LOG.i(NAME, "loginInfo4Cloud : " + loginInfo4Cloud);
            // Only status 0 takes the direct path; null info or any other status falls through to
            // the boundType flows below.
            if (loginInfo4Cloud != null && loginInfo4Cloud.getLoginStatus() == 0) {
                //直接登录
                LOG.i(NAME, "云游戏登录信息:" + loginInfo4Cloud);
                Launcher.getInstance().getSdkInterface().loginCompleted(loginInfo4Cloud.getLoginType(),
                        loginInfo4Cloud.getUserName(), loginInfo4Cloud.getAccessToken(), 0, 0);
                PlayerViewManager.getInstance().sendLoginResult(loginInfo4Cloud);
                // With status 1, a later run that gets this same object back doesn't complete
                // login again but goes on to the normal flow.
                loginInfo4Cloud.setLoginStatus(1);
                return;
            }
        }
        if (Launcher.boundType == 0) {//普通弹窗登录
            LoginInfo loginInfo = new LoginInfo();
            boolean isExistQQSdk = RecordStatusUtil.getInstance().isExistQQSdk();
            // entries are LoginBtnItem type codes
            List<LoginBtnItem> loginBtnItemList = new ArrayList<>();
            String channelStr = Launcher.mChannel;
            LOG.i("TAG", "UserLoginEvent run channelStr= " + channelStr);

            // && binds tighter than ||, so "leshi" gets items 0, 1, 2 for every app id, while the
            // lerong channel needs app id 1006 to 1009.
            if (channelStr.equalsIgnoreCase("leshi") ||
                    (channelStr.equalsIgnoreCase(ApiConstant.CHANNEL_LERONG)) &&
                            (Launcher.mAppId == 1006 || Launcher.mAppId == 1007 || Launcher.mAppId == 1008 || Launcher.mAppId == 1009)) {
                loginBtnItemList.add(new LoginBtnItem(0));
                loginBtnItemList.add(new LoginBtnItem(1));
                loginBtnItemList.add(new LoginBtnItem(2));
            } else if (Arrays.asList(channelsLogin).contains(Launcher.mChannel)) {
                loginBtnItemList.add(new LoginBtnItem(3));
            } else if (channelStr.equalsIgnoreCase("xielv")) {//协旅联运
                loginBtnItemList.add(new LoginBtnItem(1, true));
                loginBtnItemList.add(new LoginBtnItem(2));
                loginBtnItemList.add(new LoginBtnItem(0));
                // Item 4 is added only when getVisitorStatus() is false and the cached login type
                // is -1; the Migu phone and default branches use the same test.
                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {
                    loginBtnItemList.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }
                // Item 5 needs both the QQ login config flag and the QQ SDK check taken at the
                // start of this block.
                if (DatConfigManager.getInstance().isQqLogin() && isExistQQSdk) {
                    loginBtnItemList.add(new LoginBtnItem(5));
                }
                if (isSyncBtnShow()) {
                    loginBtnItemList.add(new LoginBtnItem(7));
                }
                // setNormal(true) is set only in the xielv, Migu phone and default branches.
                RecordStatusUtil.getInstance().setNormal(true);
            } else if ((channelStr.equalsIgnoreCase("xiaomi") || channelStr.equalsIgnoreCase("xiaomi_tv") ||
                    channelStr.equalsIgnoreCase("xiaomiyun") || channelStr.equalsIgnoreCase("xiaomiyun_phone")
                    || channelStr.equalsIgnoreCase("xiaomitv")) &&
                    !DensityUtil.isPhone(Launcher.activity)) {
                // This branch applies only off phones; on a phone these Xiaomi channels go on to
                // the later branches.
                LOG.i("TAG", "UserLoginEvent into xiaomi");
                loginBtnItemList.add(new LoginBtnItem(3));
                List<Integer> xiaomiLoginGameList = Arrays.asList(xiaomiLoginGame);
                // Example: channel "xiaomi", app id 1006, no earlier Xiaomi login gives [3, 1, 2,
                // 0], or [3, 2, 0] for YouHao; channel "xiaomiyun" stays [3].
                if (!(channelStr.equalsIgnoreCase("xiaomiyun") || channelStr.equalsIgnoreCase("xiaomiyun_phone"))
                        && xiaomiLoginGameList.contains(Launcher.mAppId) && !XiaoMiLoginHelper.getInstance().hasLoginByXiaoMi()) {
                    if (!SubjectManager.getInstance().isYouHao()) {
                        loginBtnItemList.add(new LoginBtnItem(1));
                    }
                    loginBtnItemList.add(new LoginBtnItem(2));
                    loginBtnItemList.add(new LoginBtnItem(0));
                }
            } else if (ChannelUtils.isMiguLogin()) {
                // Migu mobile-game channels get only item 3; other Migu login channels get 3, 0,
                // 2, then 1 and 5 when allowed.
                if (ChannelUtils.isMiguShouYou(channelStr)) {
                    loginBtnItemList.add(new LoginBtnItem(3));
                } else {
                    loginBtnItemList.add(new LoginBtnItem(3));
                    loginBtnItemList.add(new LoginBtnItem(0));
                    loginBtnItemList.add(new LoginBtnItem(2));
                    if (showLoginByWX(channelStr)) {
                        loginBtnItemList.add(new LoginBtnItem(1));
                    }
                    if (DatConfigManager.getInstance().isQqLogin() && isExistQQSdk) {
                        loginBtnItemList.add(new LoginBtnItem(5));
                    }
                }
            } else if (ChannelUtils.isMiguLoginPhone()) {
                // Unlike the other branches, the Migu phone list starts with the sync and visitor
                // items.
                if (isSyncBtnShow()) {
                    loginBtnItemList.add(new LoginBtnItem(7));
                }
                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {
                    loginBtnItemList.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }
                loginBtnItemList.add(new LoginBtnItem(0));
                loginBtnItemList.add(new LoginBtnItem(2));
                if (showLoginByWX(channelStr)) {
                    loginBtnItemList.add(new LoginBtnItem(1));
                }
                if (DatConfigManager.getInstance().isQqLogin() && isExistQQSdk) {
                    loginBtnItemList.add(new LoginBtnItem(5));
                }
                RecordStatusUtil.getInstance().setNormal(true);
            } else if (LoginByWeChatDialog.isWxAppQr()) {
                loginBtnItemList.add(new LoginBtnItem(1));
            } else if (ChannelUtils.isChangchengK()) {
                loginBtnItemList.add(new LoginBtnItem(1));
            } else if (ChannelUtils.isMoGuYun()) {
                loginBtnItemList.add(new LoginBtnItem(0));
                loginBtnItemList.add(new LoginBtnItem(2));
            } else {
                // Example: a non-phone generic channel, visitor status false, cache -1, not
                // YouHao, QQ off gives [4, 0, 2, 1]. Item 7 can't appear off a phone, because
                // isSyncBtnShow requires a phone.
                if (ChannelUtils.isLehaihai()) {
                    loginBtnItemList.add(new LoginBtnItem(3));
                }

                if (!RecordStatusUtil.getInstance().getVisitorStatus() && LoginMainPresenter.getLoginTypeCache() == -1) {
                    loginBtnItemList.add(new LoginBtnItem(4));
                } else {
                    LOG.i(NAME, "非游客");
                }
                loginBtnItemList.add(new LoginBtnItem(0));
                loginBtnItemList.add(new LoginBtnItem(2));
                if (showLoginByWX(channelStr)) {
                    loginBtnItemList.add(new LoginBtnItem(1));
                }
                if (DatConfigManager.getInstance().isQqLogin() && isExistQQSdk) {
                    loginBtnItemList.add(new LoginBtnItem(5));
                }
                if (isSyncBtnShow()) {
                    loginBtnItemList.add(new LoginBtnItem(7));
                }
                RecordStatusUtil.getInstance().setNormal(true);
            }

            loginInfo.setLoginBtnItems(loginBtnItemList);

            // Serialised and saved before Launcher.userLogin(), so the preference holds this run's
            // list when the dialog is requested.
            String data = GsonUtil.bean2Json(loginInfo);
            LOG.i(NAME, "userLogin:" + data);
            PreferenceUitl.getInstance(Launcher.activity).saveString(USER_LOGIN_BTN_DATA, data);

            //显示登录弹窗
            Launcher.userLogin();
        } else if (Launcher.boundType == 1) {//微信或者手机登录
            Launcher.getInstance().showLoginWeichat(null);
        } else if (Launcher.boundType == 2) {//tv二维码
            new LoginTvDialog(Launcher.getInstance().getContext(), new LoginTvDialog.TvDialogCallback() {
                @Override
                public void onDispatchKeyEvent(int keyCode, KeyEvent event) {
                    // Each key event from the TV dialog is passed back to the launcher context's
                    // dispatchKeyEvent.
                    Launcher.getInstance().getContext().dispatchKeyEvent(event);
                }
            }, 0).show();
        }

        // Reached on every path except the two early returns, so a boundType of 1 or 2 applies to
        // one run only.
        Launcher.boundType = 0;
    }

    /**
     * Returns false for YouHao. Otherwise it returns true unless the device is a phone and the
     * channel is "guanghuan", compared case-insensitively. For example, guanghuan on a TV still
     * gets item 1.
     */
    private boolean showLoginByWX(String channelStr) {
        //游好渠道没有微信登录
        if (SubjectManager.getInstance().isYouHao()) {
            return false;
        }
        //手机端光环不用微信登录入口
        return !DensityUtil.isPhone(Launcher.activity) || !channelStr.equalsIgnoreCase("guanghuan");
    }

    /**
     * True only when all four hold: phone device, channel not in channels, online "sync" config
     * open, and isWxAppQr() false. A null Launcher.mChannel counts as not being in channels.
     */
    private boolean isSyncBtnShow() {
        List<String> cpChannels = Arrays.asList(channels);
        boolean isCpChannel = false;
        if (Launcher.mChannel != null) {
            isCpChannel = cpChannels.contains(Launcher.mChannel);
        }
        boolean syncOpen = MainConfigManager.getIns().isConfigOpen(Launcher.activity, "sync");

        // The four booleans are joined without separators, in the same order the return expression
        // tests them.
        LOG.d(NAME, "isSyncBtnShow: " + DensityUtil.isPhone(Launcher.activity) + !isCpChannel + syncOpen + !LoginByWeChatDialog.isWxAppQr());
        return DensityUtil.isPhone(Launcher.activity) && !isCpChannel && syncOpen && !LoginByWeChatDialog.isWxAppQr();
    }

}
