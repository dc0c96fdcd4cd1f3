package com.cg.sdk;

/**
 * Just forwards all parameters to a specified delegate {@link LogWriter}
 */
public final class LogForwarder implements LogListener {
    /**
     * The delegate is fixed at construction and is never null, so onLog needs no null check.
     */
    public final LogWriter delegate;

    public LogForwarder(LogConfig delegate) {
        this.delegate = Preconditions.requireNonNull(delegate);
    }

    /**
     * Does nothing, so the prepare call made before each entry has no effect here.
     */
    @Override
    public final void prepare() {
    }

    @Override
    public final void onLog(int priority, String logcatTag, String message) {
        delegate.write(priority, logcatTag, message);
    }
}
