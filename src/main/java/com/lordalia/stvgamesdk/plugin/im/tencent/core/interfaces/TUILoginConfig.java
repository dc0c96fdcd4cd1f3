/*
 * Plain holder of one int option, a log level that starts at the IM SDK's debug constant.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.core.interfaces;

import com.tencent.imsdk.v2.V2TIMSDKConfig;

/**
 * Options of TUILogin.login: the IM SDK's log level (debug by default).
 */
public class TUILoginConfig {
    private int logLevel = V2TIMSDKConfig.V2TIM_LOG_DEBUG;

    public int getLogLevel() {
        return logLevel;
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }
}
