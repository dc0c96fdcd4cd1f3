/*
 * Singleton tip task that waits for its turn in the float menu queue, then hands the stored
 * marquee data to the splash-tips listener on the main thread. The data and listener are read only
 * when the task runs, so they must be set by then.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Singleton task that hands the marquee shown after the splash screen to a listener when the
 * task runs.
 */
public class MarqueeSplashTask extends BaseTask {
    private static MarqueeSplashTask task;
    private MarqueeBean.MarqueeBeanData marQueeData;
    private OnShowSplashTipsListener showSplashTipsListener;

    private MarqueeSplashTask() {
    }

    public static MarqueeSplashTask getInstance() {
        if (task == null) {
            task = new MarqueeSplashTask();
        }
        return task;
    }

    public void setData(MarqueeBean.MarqueeBeanData data) {
        this.marQueeData = data;
    }

    public void setOnShowSplashTips(OnShowSplashTipsListener listener) {
        this.showSplashTipsListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("mnt 执行“闪屏后跑马灯”任务");
        // A missing listener or missing data shows nothing, but the queue stays blocked until
        // unLockBlock or the timeout.
        if (showSplashTipsListener != null && marQueeData != null) {
            showSplashTipsListener.onShowSplashTips(marQueeData);
        }
    }

    public interface OnShowSplashTipsListener {
        void onShowSplashTips(MarqueeBean.MarqueeBeanData data);
    }
}
