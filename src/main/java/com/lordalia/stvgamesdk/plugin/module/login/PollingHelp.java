/*
 * One shared poller. startPolling clears the old subscription and counter, then ticks on an RxJava
 * interval that is moved to the main thread. Each tick sends one Api.getInputInfo request for the
 * same event id without waiting for the previous one, so answers can overlap. Answers go to
 * whichever listener is set when they arrive, not the one set when the request went out.
 */
package com.lordalia.stvgamesdk.plugin.module.login;

import android.text.TextUtils;

import com.lordalia.stvgamesdk.plugin.bean.InputInfoBean;
import com.lordalia.stvgamesdk.plugin.bean.InputInfoData;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Cross-screen input: a dialog shows a QR code for an event id, the user types on the phone, and
 * this polls the backend once a second for the text typed under that id (for at most ten
 * minutes), handing it to the listener the dialog set last.
 */
public class PollingHelp {
    private static final String TAG = "PollingHelp";
    /**
     * Polls stop after this many seconds.
     */
    private static final int MAX_TIMES = 600;
    private static final PollingHelp instance = new PollingHelp();

    private Subscription subscription;
    /**
     * Ticks since the last start. stopPolling resets it to zero, and startPolling calls
     * stopPolling first.
     */
    private int times;
    private OnInputInfoListener onInputInfoListener;

    public interface OnInputInfoListener {
        void onError(String errorMsg);

        void onSuccess(String content);
    }

    private PollingHelp() {
    }

    public static PollingHelp getInstance() {
        return instance;
    }

    public void setOnInputInfoListener(OnInputInfoListener onInputInfoListener) {
        this.onInputInfoListener = onInputInfoListener;
    }

    /**
     * Starts polling for eventId; polling already running is replaced.
     */
    public void startPolling(final String eventId) {
        stopPolling();
        // The first tick comes after one second, then one per second.
        subscription = Observable.interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LOG.i(TAG, "polling error:" + e.getMessage());
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Pre-increment means the 600th tick stops without a request. So at most
                        // 599 requests go out, the last about 599 seconds after start.
                        if (++times >= MAX_TIMES) {
                            stopPolling();
                            return;
                        }
                        getInputContent(eventId);
                    }
                });
    }

    public void stopPolling() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        subscription = null;
        times = 0;
    }

    private void getInputContent(String eventId) {
        Api.getInputInfo(eventId, new StringCallback() {
            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                if (onInputInfoListener != null) {
                    onInputInfoListener.onError(e.toString());
                }
            }

            @Override
            public void onResponse(String response, int id) {
                InputInfoBean inputInfoBean = GsonUtil.parseJsonToBean(response, InputInfoBean.class);
                // A body that cannot be parsed, or an answer with no listener set, is dropped
                // silently.
                if (inputInfoBean == null || onInputInfoListener == null) {
                    return;
                }
                // Code 200 with empty content means nothing has been typed yet and is ignored, so
                // polling goes on quietly. Any other code is reported as an error, and this
                // happens again on every tick that gets it.
                if (inputInfoBean.getCode() == 200) {
                    InputInfoData inputInfoData = inputInfoBean.getData();
                    if (inputInfoData != null && !TextUtils.isEmpty(inputInfoData.getContent())) {
                        // Success does not stop polling. If the backend returns the same content
                        // again, it is delivered again.
                        onInputInfoListener.onSuccess(inputInfoData.getContent());
                    }
                } else {
                    onInputInfoListener.onError(inputInfoBean.getMessage());
                }
            }
        });
    }
}
