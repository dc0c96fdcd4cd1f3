/*
 * Singleton tip task that calls the game pad listener with a fixed title and an empty content when
 * the float menu queue reaches it; it carries no data of its own.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Tip shown when a game pad has been connected.
 */
public class TaskGamePad extends BaseTask {
    private static TaskGamePad task;
    private OnGamePadConnectedListener onGamePadConnectedListener;

    private TaskGamePad() {
    }

    public static TaskGamePad getInstance() {
        if (task == null) {
            task = new TaskGamePad();
        }
        return task;
    }

    public void setOnGamePadConnectedListener(OnGamePadConnectedListener listener) {
        this.onGamePadConnectedListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“手柄连接”任务");
        // With no listener nothing is shown, while the queue still waits for unLockBlock or the
        // timeout.
        if (onGamePadConnectedListener != null) {
            onGamePadConnectedListener.gamePadConnected("手柄已连接", "");
        }
    }

    public interface OnGamePadConnectedListener {
        void gamePadConnected(String title, String content);
    }
}
