/*
 * Keeps a bounded, process-wide history of log entries: callers reach the one instance through
 * getInstance and append with addLog, and the list never holds more than MAX_LOGS entries.
 */
package com.lordalia.stvgamesdk.plugin.net;

import com.lordalia.stvgamesdk.plugin.bean.LogBean;

import java.util.LinkedList;

/**
 * Keeps the latest runtime logs (HTTP exchanges, device and app info) in memory for the debug
 * views; the oldest are dropped beyond {@link #MAX_LOGS}.
 */
public class LogRuntime {

    public static final int MAX_LOGS = 200;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile LogRuntime instance;

    private final LinkedList<LogBean> logs = new LinkedList<>();

    private LogRuntime() {
    }

    public static LogRuntime getInstance() {
        if (instance == null) {
            synchronized (LogRuntime.class) {
                if (instance == null) {
                    instance = new LogRuntime();
                }
            }
        }
        return instance;
    }

    /**
     * synchronized because LinkedList is not thread-safe. For example, adding a 201st entry
     * appends it and then removes the oldest, which leaves 200.
     */
    public synchronized void addLog(LogBean logBean) {
        if (logBean == null) {
            return;
        }
        logs.addLast(logBean);
        while (logs.size() > MAX_LOGS) {
            logs.removeFirst();
        }
    }
}
