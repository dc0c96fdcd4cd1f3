/*
 * Schedules one VIP offer popup at a time during cloud play, on the main thread. queryVipPopupAll
 * cancels any pending popup, works out the seconds played, and asks Api.queryVipPopup for the due
 * popups. The response picks the entry with the smallest popupTime, and schedule posts it with the
 * remaining delay. When the delay ends, show builds the dialog, wires its buttons to the VIP mall
 * and to dismiss, and reports the popup through Api.notifyPopup. The handler, pending runnable and
 * dialog are shared state of the singleton, so callers go through getInstance.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.VipPopupBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.windows.CloudVipHintDialog;

import java.util.List;

/**
 * VIP offers during cloud play. The backend is asked which popups are due for the time played
 * so far (since "play_success_time"); the next one is shown as a CloudVipHintDialog when its
 * popup time is reached and reported as shown. Closing that dialog (type 0) asks again, so the
 * popups come one after the other.
 */
public class QueryVipPopupManager {
    private static final String TAG = "QueryVipPopupManager";
    private static final QueryVipPopupManager instance = new QueryVipPopupManager();

    /**
     * Posting to the main looper means show always runs on the UI thread, where dialogs are
     * created.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CloudVipHintDialog dialog;
    /**
     * Holds at most one scheduled popup, kept so that a new query can cancel it.
     */
    private Runnable pending;

    private QueryVipPopupManager() {
    }

    public static QueryVipPopupManager getInstance() {
        return instance;
    }

    /**
     * Seconds played since the stream started.
     */
    private int getPlaySeconds() {
        // A missing start time falls back to now, which gives 0 seconds played.
        long start = PreferenceUitl.getInstance(Launcher.activity).getLong("play_success_time", System.currentTimeMillis());
        // Clamped at 0, and a start 90500 ms ago gives 90 seconds.
        return (int) Math.max(0, (System.currentTimeMillis() - start) / 1000);
    }

    public void queryVipPopupAll() {
        // Cancels the earlier popup so that repeated queries never stack two of them.
        if (pending != null) {
            handler.removeCallbacks(pending);
            pending = null;
        }
        final int playSeconds = getPlaySeconds();
        Api.queryVipPopup(playSeconds, new JsonCallback<List<VipPopupBean>>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "queryVipPopup error: " + e.getMessage());
            }

            @Override
            public void onResponse(List<VipPopupBean> response) {
                if (response == null || response.isEmpty()) {
                    return;
                }
                VipPopupBean next = response.get(0);
                for (VipPopupBean bean : response) {
                    // Strict less-than keeps the first entry when popupTimes are equal.
                    if (bean.getPopupTime() < next.getPopupTime()) {
                        next = bean;
                    }
                }
                // A popupTime of 600 with 540 seconds played waits 60 s, and a time already passed
                // shows at once.
                schedule(next, Math.max(0, next.getPopupTime() - playSeconds));
            }
        });
    }

    private void schedule(final VipPopupBean bean, int delaySeconds) {
        pending = new Runnable() {
            @Override
            public void run() {
                // Cleared first so that a later query does not try to cancel a runnable that has
                // already run.
                pending = null;
                show(bean);
            }
        };
        // The 1000L makes the multiply use long arithmetic.
        handler.postDelayed(pending, delaySeconds * 1000L);
    }

    private void show(final VipPopupBean bean) {
        // A popup that fails this check is dropped, not rescheduled.
        if (Launcher.activity == null || (dialog != null && dialog.isShowing())) {
            return;
        }
        dialog = new CloudVipHintDialog(Launcher.activity);
        dialog.setType(0);
        dialog.setNeedCloseDialog(true);
        dialog.setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudVipManager.getInstance().openVipMall();
            }
        });
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setBtn_left_text("立即开通");
        dialog.setBtn_right_text("稍后再说");
        dialog.setContentCenter(Gravity.CENTER);
        dialog.setVipPopupMsgStringRes(bean.getSurplusTime(), bean.getType());
        // Only the type is reported; errors are logged and the reply is ignored.
        Api.notifyPopup(bean.getType(), new JsonCallback<String>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "notifyPopup error: " + e.getMessage());
            }

            @Override
            public void onResponse(String response) {
            }
        });
    }
}
