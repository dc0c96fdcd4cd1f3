/*
 * Process-wide singleton that runs background work and holds login state for the plugin. run()
 * hands one-shot tasks to a fixed pool of five threads, while startTimer() schedules repeating
 * tasks on a separate scheduled pool. It records each runnable's latest future so the same
 * runnable cannot run as two timers at once. A timer is stopped by passing the future that
 * startTimer returned to stopTimer, which cancels it and drops it from both the queue and the
 * record. The current login account and the isMiguAuthentication flag are plain fields set and
 * read through their accessors.
 */
package com.lordalia.stvgamesdk.plugin;

import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.cloud.comment.BasicThreadFactory;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.LRULinkedHashMap;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class YTSRuntime {

    private static final String TAG = "YTSRuntime";
    /**
     * CPU_COUNT feeds CORE_POOL_SIZE: 8 CPUs give min(7, 4) = 4, then max(2, 4) = 4; 1 CPU gives
     * min(0, 4) = 0, then max(2, 0) = 2.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * 定时任务线程池的核心线程数：取 CPU核数-1，并限制在2到4之间。
     */
    private static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));

    /**
     * Static, so it is shared by all callers apart from the singleton; built with the argument 10.
     */
    private static LRULinkedHashMap<String, String> ctHashMap = new LRULinkedHashMap<String, String>(
            10);

    public static LRULinkedHashMap<String, String> getCtHashMap() {
        return ctHashMap;
    }

    /**
     * Five worker threads with the unbounded queue of newFixedThreadPool, so extra tasks wait
     * instead of being rejected.
     */
    private ExecutorService fixedThreadPool;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * The timer each runnable was last scheduled as; the executor's queue holds only its wrappers.
     */
    private final Map<Runnable, RunnableScheduledFuture<?>> timers = new HashMap<>();

    private LoginResult currentLoginAccount;

    private boolean isMiguAuthentication;

    private YTSRuntime() {
        fixedThreadPool = Executors.newFixedThreadPool(5);

        BasicThreadFactory factory = new BasicThreadFactory.Builder()
                .namingPattern("ResUpgrade").daemon(true).build();
        // Timer threads come from a factory built with daemon(true), so they do not keep the JVM
        // alive.
        scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(CORE_POOL_SIZE, factory);

    }

    /**
     * The holder class makes creation lazy: both pools are built on the first getInstance call,
     * and class initialization ensures that happens once.
     */
    public static YTSRuntime getInstance() {
        return YTSRuntime.YSDKHolder.INSTANCE;
    }

    private static class YSDKHolder {
        private static YTSRuntime INSTANCE = new YTSRuntime();
    }

    public void run(Runnable runnable) {
        try {
            // Null tasks are skipped, and any throwable from execute, such as a rejection after
            // shutdown, is logged and swallowed, so the caller gets no error.
            if (runnable != null) {
                fixedThreadPool.execute(runnable);
            }
        } catch (Throwable e) {
            LOG.i(TAG, "执行任务异常");
        }
    }

    public RunnableScheduledFuture<?> startTimer(Runnable runnable, long delay, long period) throws Exception {
        // The same runnable object is refused while its timer has not been stopped.
        RunnableScheduledFuture<?> running = timers.get(runnable);
        // A future is done once it is cancelled or once a run throws, because a periodic task that
        // throws stops repeating; after either, the runnable can be scheduled again. Example:
        // startTimer(r, 0, 1000) twice in a row makes the second call throw.
        if (running != null && !running.isDone()) {
            throw new Exception("当天task已经正在执行");
        } else {
            // Delay and period are in milliseconds; the cast relies on ScheduledThreadPoolExecutor
            // returning its own RunnableScheduledFuture task type.
            RunnableScheduledFuture<?> task = (RunnableScheduledFuture<?>) scheduledThreadPoolExecutor.scheduleAtFixedRate(runnable,
                    delay, period, TimeUnit.MILLISECONDS);
            timers.put(runnable, task);
            return task;
        }
    }

    /**
     * Cancelling the task and removing it from the queue stops later runs; a run already in
     * progress is not interrupted.
     */
    public void stopTimer(RunnableScheduledFuture<?> task) {
        if (task != null) {
            task.cancel(false);
        }
        // Removing the task from the queue frees the cancelled task now, rather than leaving it
        // queued until its next trigger time.
        scheduledThreadPoolExecutor.remove(task);
        // Removes the map entry whose value is this task, so the runnable no longer blocks
        // startTimer.
        timers.values().remove(task);
    }

    public void setCurrentLoginAccount(LoginResult currentLoginAccount) {
        this.currentLoginAccount = currentLoginAccount;
    }

    public LoginResult getCurrentLoginAccount() {
        return this.currentLoginAccount;
    }

    public boolean isMiguAuthentication() {
        return isMiguAuthentication;
    }

    public void setMiguAuthentication(boolean miguAuthentication) {
        isMiguAuthentication = miguAuthentication;
    }
}
