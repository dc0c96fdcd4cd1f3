/*
 * A lazily created singleton with two targets: a Handler on the main looper for main-thread work
 * and a fixed pool of four threads for background work.
 */
package com.lordalia.stvgamesdk.plugin.framework.arch;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on the main thread or on a small pool of disk-IO threads.
 */
public class ArchTaskExecutor {

    private static volatile ArchTaskExecutor sInstance;

    /**
     * Bound to the main looper at construction, so posted work runs on the main thread whatever
     * thread posts it.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * At most four threads; further tasks wait in the pool's queue. Threads are named
     * arch_disk_io_0, arch_disk_io_1 and so on, in creation order.
     */
    private final ExecutorService mDiskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        private final AtomicInteger mThreadId = new AtomicInteger(0);

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r);
            t.setName("arch_disk_io_" + mThreadId.getAndIncrement());
            return t;
        }
    });

    private ArchTaskExecutor() {
    }

    public static ArchTaskExecutor getInstance() {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (sInstance == null) {
            synchronized (ArchTaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new ArchTaskExecutor();
                }
            }
        }
        return sInstance;
    }

    public void executeOnDiskIO(Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    public void postToMainThread(Runnable runnable) {
        mMainHandler.post(runnable);
    }

    public void postToMainThreadDelay(Runnable runnable, long delayMillis) {
        mMainHandler.postDelayed(runnable, delayMillis);
    }

    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
