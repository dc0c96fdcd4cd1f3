/*
 * Sends every priority and tag to disk by passing each call straight to a format strategy, by
 * default a new CsvFormatStrategy with its own writer thread.
 */
package com.lordalia.stvgamesdk.plugin.log;

/**
 * Writes every log call to the log files through its format strategy (see
 * {@link CsvFormatStrategy}).
 */
public class DiskLogAdapter implements LogAdapter {

    private final FormatStrategy formatStrategy;

    public DiskLogAdapter() {
        formatStrategy = CsvFormatStrategy.newBuilder().build();
    }

    public DiskLogAdapter(FormatStrategy formatStrategy) {
        this.formatStrategy = Utils.checkNotNull(formatStrategy);
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        // Accepts everything, so LoggerPrinter passes it every call.
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
