/*
 * Fetches the vouchers given for a paid order amount and shows them in a window once the screen is
 * in landscape. The isRunning flag blocks overlapping requests. It is cleared on a request error,
 * on an empty result, or after the window is shown. The result is posted to a main-thread runnable
 * that rechecks orientation every second until landscape.
 */
package com.lordalia.stvgamesdk.plugin.utils;

import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.PayGift;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.windows.ConsumeAwardWindow;

import java.util.List;

/**
 * 用于领取商品赠送的代金券
 */
public class ConsumeAwardHelper {

    private final static String TAG = "ConsumeAwardHelper";

    private Handler handler;
    private ShowAwardRunable showAwardRunable;
    private ConsumeAwardWindow consumeAwardWindow;
    private boolean isRunning;
    private static ConsumeAwardHelper instance = new ConsumeAwardHelper();
    public static ConsumeAwardHelper getInstance() {
        return instance;
    }

    private ConsumeAwardHelper() {
        handler = new Handler(Looper.getMainLooper());
        isRunning = false;
    }

    /**
     * @param orderAmt 订单支付金额
     */
    public void getConsumeAward(String orderAmt) {
        LOG.i(TAG, "getConsumeAward");
        // A call made while busy is dropped, not queued; its order amount is only logged.
        if (isRunning) {
            LOG.i(TAG, "正在查询中。。。" + orderAmt);
            return;
        }
        isRunning = true;
        Api.payGift(orderAmt, new JsonCallback<List<PayGift>>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG,"payGift error:" + e.getMessage());
                reset();
            }

            @Override
            public void onResponse(List<PayGift> response) {
                // isRunning stays true here; the runnable clears it once it has handled the gift
                // list.
                showAward(response);
            }
        });
    }

    private void reset() {
        isRunning = false;
    }

    private void showAward(List<PayGift> payGifts) {
        LOG.i(TAG, "showAward: " + payGifts);
        showAwardRunable = new ShowAwardRunable(payGifts);
        handler.post(showAwardRunable);
    }

    private class ShowAwardRunable implements Runnable {
        List<PayGift> payGifts;
        public ShowAwardRunable(List<PayGift> payGifts) {
            this.payGifts = payGifts;
        }

        @Override
        public void run() {
            if (payGifts == null || payGifts.size() == 0) {
                LOG.i(TAG, "没有赠送的代金券");
                reset();
                return;
            }
            int orientation = Launcher.activity.getApplication().getResources().getConfiguration().orientation;
            LOG.i(TAG,"orientation:"+orientation);
            // In any other orientation the runnable reposts itself every 1000 ms with isRunning
            // still true, so new requests are refused until the window can be shown.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                consumeAwardWindow = new ConsumeAwardWindow(Launcher.activity);
                consumeAwardWindow.addData(payGifts);
                consumeAwardWindow.show();
                reset();
            } else {
                // 非横屏时稍后重试
                handler.postDelayed(this, 1000);
            }
        }
    }
}
