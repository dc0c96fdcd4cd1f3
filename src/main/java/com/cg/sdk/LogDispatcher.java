/*
 * Fans each log call out to every listener in the shared static registry, in list order, calling
 * prepare then onLog on each while holding the registry's lock.
 */
package com.cg.sdk;

import java.util.ArrayList;

public final class LogDispatcher {

    public static final ListenerRegistry registry = new ListenerRegistry();

    /**
     * Dispatches log data.
     *
     * @param priority logcat priority
     * @param tag      custom tag
     * @param message  message
     */
    public static void dispatch(int priority, String tag, String message) {
        ListenerRegistry registry = LogDispatcher.registry;
        synchronized (registry) {
            // Null or empty messages are replaced, so listeners always get text.
            if (message == null || message.length() == 0) {
                message = "Empty/NULL log message";
            }

            for (LogListener listener : (ArrayList<LogListener>) registry.listeners) {
                listener.prepare();
                listener.onLog(priority, tag, message);
            }
        }
    }
}
