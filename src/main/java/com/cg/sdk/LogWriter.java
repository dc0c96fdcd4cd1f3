package com.cg.sdk;

/**
 * Handles a single log entry.
 */
public interface LogWriter {
    /**
     * Writes log data.
     */
    void write(int priority, String tag, String message);
}
