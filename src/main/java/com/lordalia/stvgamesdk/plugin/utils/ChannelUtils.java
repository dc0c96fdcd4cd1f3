/*
 * Answers channel questions by comparing Launcher.mChannel with fixed names. Nothing is cached, so
 * every call reads the channel as it is at that moment. Composite checks such as isMiguLogin,
 * isCloseAuthentication and isDefaultThirdLogin combine the single-name checks, and isHaixin tests
 * a prefix rather than a whole name.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.cloud.comment.CloudUtil;
import com.lordalia.stvgamesdk.plugin.constant.ApiConstant;

/**
 * Which distribution channel (Launcher.mChannel) the plug-in runs for. Channel names compare
 * without regard to case.
 */
public class ChannelUtils {

    public static final String CHANNEL_XIELV = "xielv";
    public static final String CHANNEL_MIGU = "migu";
    /** Migu's mobile-game channel. */
    public static final String CHANNEL_MIGU_SHOUYOU = "migushouyou";
    /** Migu's phone channel (the "ph" suffix marks phone builds, as in "haixinph"). */
    public static final String CHANNEL_MIGU_PHONE = "miguph";
    /** Migu channel whose pay is split by province. */
    public static final String CHANNEL_MIGU_FENSHENG = "migufensheng";
    public static final String CHANNEL_HAIXIN = "haixin";
    public static final String CHANNEL_CHANGCHENGK = "changchengk";
    public static final String CHANNEL_LEHAIHAI = "lehaihai";
    public static final String CHANNEL_MOGUYUN = "moguyun";
    /** The Xiaomi channels whose login goes through Xiaomi's own account. */
    private static final String[] XIAOMI_THIRD = {"xiaomi", "xiaomi_tv", "xiaomitv", "xiaomiyun", "xiaomiyun_phone"};

    /** Set while the XieLv channel should offer the cloud VIP on a quality change. */
    private static boolean xieLvCloudShow;

    private ChannelUtils() {
    }

    /**
     * The comparison is called on the constant, so a null Launcher.mChannel gives false rather
     * than an exception.
     */
    private static boolean is(String channel) {
        return channel.equalsIgnoreCase(Launcher.mChannel);
    }

    public static boolean isXieLv() {
        return is(CHANNEL_XIELV);
    }

    /**
     * Returns the same result as isXieLv.
     */
    public static boolean isXieLvChannel() {
        return isXieLv();
    }

    /**
     * The flag is only stored and logged here.
     */
    public static void setXieLvCloudShow(boolean show) {
        xieLvCloudShow = show;
        LOG.i("ChannelUtils", "xieLvCloudShow:" + show);
    }

    public static boolean isKukai() {
        return is(ApiConstant.CHANNEL_KUKAI);
    }

    /**
     * Every Migu TV channel whose login goes through the Migu SDK (not the phone channel).
     */
    public static boolean isMiguLogin() {
        // Combines four checks. isMiguShouYou is passed Launcher.mChannel explicitly because it
        // compares whatever string it is given.
        return is(CHANNEL_MIGU) || isMiguShouYou(Launcher.mChannel) || isMiguPayFenSheng() || isMiGuXiaoYChannel();
    }

    /**
     * Compares the argument rather than the current channel; a null argument gives false.
     */
    public static boolean isMiguShouYou(String channel) {
        return CHANNEL_MIGU_SHOUYOU.equalsIgnoreCase(channel);
    }

    public static boolean isMiguLoginPhone() {
        return is(CHANNEL_MIGU_PHONE);
    }

    public static boolean isMiguPayFenSheng() {
        return is(CHANNEL_MIGU_FENSHENG);
    }

    public static boolean isMiGuXiaoYChannel() {
        return is(ApiConstant.CHANNEL_MIGU_XIAOY);
    }

    /**
     * Channels where the real-name authentication is done by the channel's own (Migu) SDK, not
     * by this plug-in.
     */
    public static boolean isCloseAuthentication() {
        return isMiguLogin() || isMiguLoginPhone();
    }

    /**
     * The Xiaomi channels named for the Xiaomi label of the third-party login button.
     */
    public static boolean isXiaoMiChannel() {
        // Only ApiConstant.CHANNEL_XIAOMI and "xiaomitv" count here. The five names in
        // XIAOMI_THIRD are checked separately by isXiaomiThird.
        return is(ApiConstant.CHANNEL_XIAOMI) || is("xiaomitv");
    }

    public static boolean isXiaomiThird() {
        // A linear scan that returns true on the first case-insensitive match.
        for (String channel : XIAOMI_THIRD) {
            if (is(channel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Channels whose default login is the channel's own (third-party) login.
     */
    public static boolean isDefaultThirdLogin() {
        return isMiguLogin() || isXiaomiThird();
    }

    /**
     * Hisense, TV ("haixin") and phone ("haixinph", "haixin_ph").
     */
    public static boolean isHaixin() {
        // Null-safe, and a prefix test: "haixin", "HaixinPH" and "haixin_ph" all pass, as does any
        // other channel that starts with those letters.
        return Launcher.mChannel != null && Launcher.mChannel.toLowerCase().startsWith(CHANNEL_HAIXIN);
    }

    public static boolean isChangchengK() {
        return is(CHANNEL_CHANGCHENGK);
    }

    public static boolean isLehaihai() {
        return is(CHANNEL_LEHAIHAI);
    }

    public static boolean isMoGuYun() {
        return is(CHANNEL_MOGUYUN);
    }

    /**
     * Running inside the maker's own cloud play (not installed natively on the device).
     */
    public static boolean isCloudBySelf() {
        // Only delegates to CloudUtil.isCloud; CloudUtil.isStreamApp is not consulted here.
        return CloudUtil.isCloud();
    }
}
