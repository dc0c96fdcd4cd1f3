/*
 * Wraps the platform default thread factory and changes only the settings the Builder was given: a
 * name built from a pattern and a running counter, and the daemon flag. The Builder collects
 * optional values, and build copies them into final fields, so a built factory does not change.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Thread factory naming its threads "pattern-N" and setting the daemon flag, built with
 * {@link Builder}.
 */
public class BasicThreadFactory implements ThreadFactory {
    private final ThreadFactory wrapped;
    private final String namingPattern;
    /**
     * Boolean rather than boolean, so "not set" (null) keeps the daemon value the default factory
     * chose.
     */
    private final Boolean daemon;
    /**
     * Atomic, so threads created at the same time never get the same number; the first thread is
     * numbered 1.
     */
    private final AtomicLong count = new AtomicLong();

    private BasicThreadFactory(Builder builder) {
        this.wrapped = Executors.defaultThreadFactory();
        this.namingPattern = builder.namingPattern;
        this.daemon = builder.daemon;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = wrapped.newThread(runnable);
        if (namingPattern != null) {
            // With the pattern "cloud", threads are named "cloud-1", "cloud-2" and so on; without
            // a pattern, the default factory's name is kept.
            thread.setName(namingPattern + "-" + count.incrementAndGet());
        }
        if (daemon != null) {
            thread.setDaemon(daemon);
        }
        return thread;
    }

    public static class Builder {
        private String namingPattern;
        private Boolean daemon;

        public Builder namingPattern(String namingPattern) {
            this.namingPattern = namingPattern;
            return this;
        }

        public Builder daemon(boolean daemon) {
            this.daemon = daemon;
            return this;
        }

        public BasicThreadFactory build() {
            return new BasicThreadFactory(this);
        }
    }
}
