/*
 * Lazily created singleton that owns one cached thread pool, which adds threads on demand and
 * reuses idle ones for the plug-in's background work.
 */
package com.lordalia.stvgamesdk.plugin.manager.threadManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The plug-in's shared thread pools.
 */
public class ThreadManager {

    /**
     * Volatile so that the double-checked creation in getInstance never hands a half-built
     * instance to another thread.
     */
    private static volatile ThreadManager instance;

    private final ExecutorService ioThreadPool = Executors.newCachedThreadPool();

    private ThreadManager() {
    }

    public static ThreadManager getInstance() {
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                }
            }
        }
        return instance;
    }

    /**
     * The pool for file and network work.
     */
    public ExecutorService getIOThreadPool() {
        return ioThreadPool;
    }
}
