/*
 * Lazily creates a single instance that holds one marquee data object and, when run as a task,
 * hands that data to a registered listener to show login tips. setData and setOnShowloginTips must
 * both be called before doTask for the listener to receive anything. Without a listener, doTask
 * only runs the base task behaviour and logs.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.MarqueeBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

public class MarqueeLoginTask extends BaseTask {
    /**
     * Created on the first getInstance call without synchronization, so later callers share the
     * data and listener stored on this instance.
     */
    private static MarqueeLoginTask task;
    private MarqueeBean.MarqueeBeanData marQueeData;

    private MarqueeLoginTask(){

    }

    public static MarqueeLoginTask getInstance(){
        if (task == null){
            task = new MarqueeLoginTask();
        }
        return task;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("mqt 执行“登陆后跑马灯”任务");
        // The data stored by setData is passed on as it is; with no listener set, nothing is
        // shown.
        if (showTimeListener!=null){
            LOG.d("mqt", "doTask: "+marQueeData.toString());
            showTimeListener.onShowLoginTips(marQueeData);
        }
    }

    public void setData(MarqueeBean.MarqueeBeanData data){
        this.marQueeData = data;
    }


    @Override
    public void finishTask() {
        super.finishTask();
        LOG.CC("mqt 结束“登陆后跑马灯”任务");
    }

    @Override
    public void unLockBlock() {
        super.unLockBlock();
    }

    private OnShowLoginTipsListener showTimeListener;
    public void setOnShowloginTips(OnShowLoginTipsListener listener){
        this.showTimeListener = listener;
    }

    public interface OnShowLoginTipsListener{
        void onShowLoginTips(MarqueeBean.MarqueeBeanData data);
    }
}
