/*
 * Singleton tip task that turns the stored AvailableTime into two lines, remaining time today and
 * remaining time this session, both in minutes. It passes them to the listener when its queue turn
 * comes.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableTime;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Tip with the player's remaining game time (status 0: the time can be looked up).
 */
public class TimerTask extends BaseTask {
    private static TimerTask task;
    private AvailableTime timeData;
    private OnShowTimeTipsListener showTimeTipsListener;

    private TimerTask() {
    }

    public static TimerTask getInstance() {
        if (task == null) {
            task = new TimerTask();
        }
        return task;
    }

    public void setData(AvailableTime data) {
        this.timeData = data;
    }

    public void setOnShowTimeTips(OnShowTimeTipsListener listener) {
        this.showTimeTipsListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("ZYW 执行“游戏时间”任务");
        if (showTimeTipsListener != null && timeData != null) {
            // The numbers are joined in as they come; a day remain of 45, for example, gives a
            // title that ends in 45 followed by the minutes unit.
            String title = "今日剩余时长：" + timeData.getSingleDayRemain() + "分钟";
            String content = "本次剩余时长：" + timeData.getSingleTimeRemain() + "分钟";
            showTimeTipsListener.onShowTimeTips(title, content, 0);
        }
    }

    public interface OnShowTimeTipsListener {
        void onShowTimeTips(String title, String content, int status);
    }
}
