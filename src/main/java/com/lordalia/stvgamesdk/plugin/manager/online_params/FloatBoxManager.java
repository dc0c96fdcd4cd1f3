/*
 * Reads the floatBox online config parameter, parses it into a FloatBox bean and decides whether
 * the float box is shown for the current launcher channel. The double-checked singleton
 * constructor parses the bean once. isFloatBoxOpen parses it again on each call while it is still
 * null, so a config that arrives later is picked up.
 */
package com.lordalia.stvgamesdk.plugin.manager.online_params;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.FloatBox;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

import java.util.List;

public class FloatBoxManager {
    private static FloatBoxManager mIns;
    private FloatBox mFloatBox;

    private FloatBoxManager() {
        mFloatBox = initInternal();
    }

    public static FloatBoxManager getIns() {
        if (mIns == null) {
            synchronized (FloatBoxManager.class) {
                if (mIns == null)
                    mIns = new FloatBoxManager();
            }
        }

        return mIns;
    }

    public boolean isFloatBoxOpen() {
        if (mFloatBox == null) {
            mFloatBox = initInternal();
        }

        // If parsing still yields no bean, the box is reported open by default.
        if (mFloatBox == null)
            return true;
        String mChannel = Launcher.mChannel;
        String status = mFloatBox.getStatus();
        List<String> channels = mFloatBox.getChannels();
        List<String> ignoreChannels = mFloatBox.getIgnoreChannels();

        // A config parsed without a status is treated as not closed.
        boolean isClose = "close".equalsIgnoreCase(status);
        boolean isIgnoreChannel = ignoreChannels != null && ignoreChannels.contains(mChannel);
        // A close status or a listing in the ignore list wins over any allow list. For example,
        // status open with channel A in both ignoreChannels and channels returns false.
        boolean everyThingClose = isClose || isIgnoreChannel;

        if (everyThingClose) {
            return false;
        } else {
            // Otherwise channels must contain the current channel or the entry all; a null
            // channels list means closed.
            boolean isAllChannel = channels != null && (channels.contains("all") || channels.contains(mChannel));
            return isAllChannel;
        }
    }

    private FloatBox initInternal() {
        String floatBox = OnlineConfigHelper.getInstance().getOnlineConfigParams("floatBox");
        LOG.i("Milo", "floatBox: " + floatBox);
        FloatBox bean = GsonUtil.parseJsonToBean(floatBox, FloatBox.class);
        return bean;
    }
}
