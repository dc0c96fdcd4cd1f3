/*
 * Chooses the logout path by looking up Launcher.mChannel in static channel arrays. run and the
 * static userLogout do the same thing, so code outside events can call userLogout directly, as
 * LogoutEvent does.
 */
package com.lordalia.stvgamesdk.plugin.business;

import com.lordalia.pay.virtual.XYSDK;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.Arrays;

/**
 * Logs the user out at the game's request. On third-party login channels the channel's SDK
 * (XYSDK) owns the login, so it is asked to log out; elsewhere the account is logged out on the
 * server.
 */
public class UserLogoutBySdkEvent extends ObservableEvent {

    public static final String NAME = "UserLogoutBySdkEvent";

    /**
     * Channels whose login is done by the channel's own SDK.
     */
    public static String[] thirdLoginChannels = {"iqiyi", "cantvpay", "leyou", "tianqi", "youhao", "jiuyao",
            "niudao", "miguo", "tianyuyou", "heziyouxi", "hibei", "landie", "yeshen", "guopan",
            "dongmanyouxixiehui", "haixinph", "kuaiyouph", "xiaoqi", "youxifan", "huaweitv_pay",
            "xiongmaowan", "tt"};

    /**
     * Third-party login channels that still show this SDK's exit dialog.
     */
    public static String[] thirdChannelsUseXyExit = {"haixinph"};

    @Override
    public void run() {
        userLogout();
    }

    public static boolean isThirdLoginChannel() {
        // A linear search on every call; a null Launcher.mChannel simply gives false.
        return Arrays.asList(thirdLoginChannels).contains(Launcher.mChannel);
    }

    public static boolean isThirdChannelUsexyExit() {
        return Arrays.asList(thirdChannelsUseXyExit).contains(Launcher.mChannel);
    }

    public static void userLogout() {
        LOG.i(NAME, "userLogout channel:" + Launcher.mChannel);
        if (isThirdLoginChannel()) {
            XYSDK.getInstance().logout();
        } else {
            // Path for channels where this SDK's own account is logged in.
            Launcher.userLogoutFromServer();
        }
    }
}
