/*
 * Batches the float-menu counters and sends them to the server at most once per delay window. The
 * first increment posts a delayed runnable on the main looper, and the runnable clears the flag
 * and reports the current totals through Api.floatMenuReport. On success the sent amounts are
 * subtracted, so increments made while the request was out stay for the next report. On failure
 * the counts remain but are sent only after a later increment schedules a new report.
 */
package com.lordalia.stvgamesdk.plugin.manager.float_manager;

import android.os.Handler;
import android.os.Looper;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.okhttp.callback.StringCallback;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

import okhttp3.Call;

/**
 * Counts the presses that ask for the float menu (click) and the times it is opened (open), and
 * reports them together {@link #REPORT_DELAY_MS} after the first uncounted one. Counts that were
 * reported are taken off; a failed report keeps them for the next one.
 */
public class FloatMenuClickReportManager {

    private static final String TAG = "FloatMenuClickReport";
    public static final long REPORT_DELAY_MS = 60 * 1000;

    private static volatile FloatMenuClickReportManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int clickNum;
    private int openNum;
    /**
     * True while a report is posted; further increments then only add to the counts.
     */
    private boolean reportScheduled;

    private final Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            reportScheduled = false;
            report();
        }
    };

    private FloatMenuClickReportManager() {
    }

    public static FloatMenuClickReportManager getInstance() {
        if (instance == null) {
            synchronized (FloatMenuClickReportManager.class) {
                if (instance == null) {
                    instance = new FloatMenuClickReportManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addClickNum() {
        clickNum++;
        scheduleReport();
    }

    public synchronized void addOpenNum() {
        openNum++;
        scheduleReport();
    }

    private void scheduleReport() {
        if (!reportScheduled) {
            reportScheduled = true;
            handler.postDelayed(reportRunnable, REPORT_DELAY_MS);
        }
    }

    private synchronized void report() {
        final int clicks = clickNum;
        final int opens = openNum;
        // With nothing to send, no request is made and no new report is scheduled.
        if (clicks == 0 && opens == 0) {
            return;
        }
        String xyAccount = InitInfo.getXyCloudUsername(Launcher.activity);
        Api.floatMenuReport(xyAccount, clicks, opens, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                LOG.i(TAG, "report failed: " + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                LOG.i(TAG, "report clickNum:" + clicks + " openNum:" + opens + " -> " + response);
                synchronized (FloatMenuClickReportManager.this) {
                    // Subtracts the snapshot instead of zeroing: e.g. 3 clicks sent while 2 more
                    // arrive leaves clickNum at 5 - 3 = 2, not 0.
                    clickNum -= clicks;
                    openNum -= opens;
                }
            }
        });
    }
}
