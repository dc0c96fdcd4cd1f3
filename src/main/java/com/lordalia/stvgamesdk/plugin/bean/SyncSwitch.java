/*
 * Decides per channel whether a platform feature is on, from JSON parsed by getSwichByJson.
 * isAllow applies the same rule, "all" or the current channel, to any plain list.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;

import java.util.List;

/**
 * A platform switch of the "supportPlatform" online parameter: status "open" turns it on for the
 * channels listed ("all" for every channel) except the ignored ones.
 */
public class SyncSwitch {
    private static final String ALL = "all";

    private String status;
    private List<String> channels;
    private List<String> ignoreChannels;

    /**
     * Returns whatever GsonUtil yields; this method adds no null or format check.
     */
    public static SyncSwitch getSwichByJson(String json) {
        return GsonUtil.parseJsonToBean(json, SyncSwitch.class);
    }

    /**
     * Order matters: status must be "open" in any case, and the ignore list then wins over
     * channels. For example, channels ["all"] with ignoreChannels ["tt"] gives false for "tt" and
     * true for "iqiyi".
     */
    public boolean isOpen(String channel) {
        if (!"open".equalsIgnoreCase(status)) {
            return false;
        }
        if (ignoreChannels != null && ignoreChannels.contains(channel)) {
            return false;
        }
        // A null channels list means closed even when status is open.
        return channels != null && (channels.contains(ALL) || channels.contains(channel));
    }

    /**
     * True when the list allows every channel ("all") or the current one.
     */
    public static boolean isAllow(List<String> allowChannels) {
        // Reads Launcher.mChannel at call time, so the result follows the channel that is set
        // then.
        return allowChannels != null && (allowChannels.contains(ALL) || allowChannels.contains(Launcher.mChannel));
    }
}
