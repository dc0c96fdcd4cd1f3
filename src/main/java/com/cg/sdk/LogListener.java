package com.cg.sdk;

/**
 * Receiver of dispatched entries. LogDispatcher calls prepare and then onLog for each entry under
 * the registry lock.
 */
public interface LogListener {
    /**
     * Called before each {@link #onLog(int, String, String)}.
     */
    void prepare();

    /**
     * Receives a log entry.
     */
    void onLog(int priority, String tag, String message);
}
