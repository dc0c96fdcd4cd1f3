/*
 * Singleton tip task that calls the user center listener with a fixed title and an empty content
 * when the float menu queue gets to it.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Tip telling the player how to open the user center.
 */
public class TaskUserCenter extends BaseTask {
    private static TaskUserCenter task;
    private OnUserCenterListener onUserCenterListener;

    private TaskUserCenter() {
    }

    public static TaskUserCenter getInstance() {
        if (task == null) {
            task = new TaskUserCenter();
        }
        return task;
    }

    public void setOnUserCenterListener(OnUserCenterListener listener) {
        this.onUserCenterListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“用户中心”任务");
        // The listener must be set before the task's turn comes. If it is missing, the queue is
        // left waiting up to MAX_BLOCK_MILLIS.
        if (onUserCenterListener != null) {
            onUserCenterListener.onUserCenter("用户中心", "");
        }
    }

    public interface OnUserCenterListener {
        void onUserCenter(String title, String content);
    }
}
