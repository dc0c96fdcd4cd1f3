/*
 * Reads the online config value under the needAndroidTouch key through OnlineConfigHelper, logs it
 * and returns it unchanged.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.OnlineConfigHelper;

public class NeedAndroidTouchUtil {

    private static final String TAG = "NeedAndroidTouchUtil";

    private static String MESSAGE = "needAndroidTouch";

    /**
     * Fetches the value again on each call; nothing is cached here.
     */
    public static String getNeedAndroidTouchMessage() {
        String value = OnlineConfigHelper.getInstance().getOnlineConfigParams(MESSAGE);
        LOG.i(TAG, "value: " + value);
        return value;
    }

}
