/*
 * Singleton tip task for new messages: when the queue runs it, the stored TipsModel's title and
 * content go to the listener together with STATUS_MESSAGE_BOX.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Tip that new messages have arrived; status 4 makes the menu key open the message box.
 */
public class NewMessageTask extends BaseTask {
    public static final int STATUS_MESSAGE_BOX = 4;

    private static NewMessageTask task;
    private TipsModel tipsModel;
    private OnShowNewMessageListener showNewMessageListener;

    private NewMessageTask() {
    }

    public static NewMessageTask getInstance() {
        if (task == null) {
            task = new NewMessageTask();
        }
        return task;
    }

    public void setData(TipsModel data) {
        this.tipsModel = data;
    }

    public void setOnShowNewMessageListener(OnShowNewMessageListener listener) {
        this.showNewMessageListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("执行“新消息”任务");
        // Title and content are read at run time, so a setData call made after enqueue but before
        // the task's turn decides what is shown.
        if (showNewMessageListener != null && tipsModel != null) {
            showNewMessageListener.showTips(tipsModel.getTitle(), tipsModel.getContent(), STATUS_MESSAGE_BOX);
        }
    }

    public interface OnShowNewMessageListener {
        void showTips(String title, String content, int couponStatus);
    }
}
