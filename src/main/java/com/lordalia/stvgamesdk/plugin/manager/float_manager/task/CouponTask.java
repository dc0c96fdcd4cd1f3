/*
 * Singleton tip task for coupons. Callers set the coupon data and a listener, then enqueue it;
 * when the queue reaches it, doTask passes the data's available value on as the coupon status,
 * with an empty title and content.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager.task;

import com.lordalia.stvgamesdk.plugin.bean.AvailableCouponBean;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * Tip that the user has coupons: available 1 (usable) or 2 (to be claimed) is passed on as the
 * coupon status, the listener picking the text for it.
 */
public class CouponTask extends BaseTask {
    /**
     * Created lazily on first getInstance, so every caller shares the one instance and the data
     * and listener last set on it.
     */
    private static CouponTask task;
    private AvailableCouponBean.AvailableCouponData couponData;
    private OnShowCouponTipsListener showCouponTipsListener;

    private CouponTask() {
    }

    public static CouponTask getInstance() {
        if (task == null) {
            task = new CouponTask();
        }
        return task;
    }

    public void setData(AvailableCouponBean.AvailableCouponData data) {
        this.couponData = data;
    }

    public void setOnShowCouponTips(OnShowCouponTipsListener listener) {
        this.showCouponTipsListener = listener;
    }

    @Override
    public void doTask() {
        super.doTask();
        LOG.CC("HQH 执行“代金券”任务");
        // Without both a listener and data the task shows nothing, yet it still holds the queue
        // until it is unlocked or times out.
        if (showCouponTipsListener != null && couponData != null) {
            showCouponTipsListener.showCouponTips("", "", couponData.getAvailable());
        }
    }

    public interface OnShowCouponTipsListener {
        void showCouponTips(String title, String content, int couponStatus);
    }
}
