/*
 * Polls the backend for the result of one channel payment at a time, on a main-looper Handler, and
 * reports a finished payment to the Launcher once. thirdPayResult records the order and start time
 * and schedules queryTask. Each query then either reschedules through next or ends with cancle.
 * The shared outTradeNo marks the one live order, so replies for any other order number are
 * dropped and requests still in flight are silenced.
 */
package com.lordalia.paylib.utils;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.paylib.pay.model.ThirdPayResult;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * After a channel (third-party) payment is started, polls the backend for that order's result
 * every few seconds, for at most five minutes, and reports the outcome to Launcher.thirdPayComplete.
 * cancle() stops the polling, e.g. when the channel reports the payment failed or was cancelled.
 */
public class ThirdPayManager {
    private static final String TAG = "ThirdPayManager";
    private static final long QUERY_INTERVAL = 3000;
    private static final long QUERY_TIMEOUT = 5 * 60 * 1000;

    private static ThirdPayManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String outTradeNo;
    private long startTime;

    /**
     * Reads outTradeNo when it runs, not when it was posted, so it always queries whichever order
     * is current at that moment.
     */
    private final Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            query(outTradeNo);
        }
    };

    private ThirdPayManager() {
    }

    public static synchronized ThirdPayManager getInstance() {
        if (instance == null) {
            instance = new ThirdPayManager();
        }
        return instance;
    }

    /**
     * Starts polling the result of the given order, replacing any order polled before.
     */
    public void thirdPayResult(String outTradeNo) {
        LOG.i(TAG, "thirdPayResult outTradeNo:" + outTradeNo);
        // Drops a poll already queued for the previous order, so two poll chains never run side by
        // side.
        handler.removeCallbacks(queryTask);
        this.outTradeNo = outTradeNo;
        this.startTime = System.currentTimeMillis();
        handler.postDelayed(queryTask, QUERY_INTERVAL);
    }

    /**
     * Stops polling the current order.
     */
    public void cancle() {
        LOG.i(TAG, "cancle outTradeNo:" + outTradeNo);
        handler.removeCallbacks(queryTask);
        outTradeNo = null;
    }

    private void query(final String orderNo) {
        if (orderNo == null) {
            return;
        }
        Api.thirdPayResult(orderNo, new JsonCallback<ThirdPayResult>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "thirdPayResult error:" + e.getMessage());
                next(orderNo);
            }

            @Override
            public void onResponse(ThirdPayResult result) {
                // A reply for an order that was cancelled or replaced is ignored and schedules
                // nothing further.
                if (!orderNo.equals(outTradeNo)) {
                    return;
                }
                // A null reply counts as unpaid, so result is always non-null when its fee is read
                // below.
                int status = result == null ? ThirdPayResult.STATUS_UNPAID : result.getPayStatus();
                LOG.i(TAG, "thirdPayResult orderNo:" + orderNo + " payStatus:" + status);
                if (status == ThirdPayResult.STATUS_UNPAID) {
                    next(orderNo);
                    return;
                }
                // Any status other than unpaid ends polling before the outcome is reported. The
                // success flag passed on is true only for STATUS_PAID.
                cancle();
                if (Launcher.getInstance() != null) {
                    Launcher.getInstance().thirdPayComplete(orderNo, result.getTotalFee(),
                            status == ThirdPayResult.STATUS_PAID);
                }
            }
        });
    }

    private void next(String orderNo) {
        if (!orderNo.equals(outTradeNo)) {
            return;
        }
        // Time is measured from thirdPayResult. With 3 000 ms between queries plus request time,
        // at most about 100 queries fit into 300 000 ms, after which polling stops without
        // reporting to the Launcher.
        if (System.currentTimeMillis() - startTime > QUERY_TIMEOUT) {
            LOG.i(TAG, "thirdPayResult timeout orderNo:" + orderNo);
            cancle();
            return;
        }
        handler.postDelayed(queryTask, QUERY_INTERVAL);
    }
}
