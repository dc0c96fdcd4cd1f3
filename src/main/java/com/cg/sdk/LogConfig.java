/*
 * Formats each entry as a single comma-separated line and passes it to the HandlerLogger's handler
 * as a Message. The handler's thread does the output, not the caller's. Every setting comes from a
 * LogConfigBuilder that is filled field by field before the constructor copies it.
 */
package com.cg.sdk;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes each entry as one CSV line (time, level, tag, message) through the file handler.
 */
public final class LogConfig implements LogWriter {
    public static final String NEW_LINE = System.getProperty("line.separator");
    private static final String SEPARATOR = ",";

    public final Date date;
    public final SimpleDateFormat dateFormat;
    public final HandlerLogger handlerLogger;
    public final String tag;

    /**
     * Copies the builder's references once, so reassigning a builder field afterwards leaves this
     * writer unchanged. The SimpleDateFormat instance itself stays shared with the builder.
     */
    public LogConfig(LogConfigBuilder builder) {
        this.date = builder.date;
        this.dateFormat = builder.dateFormat;
        this.handlerLogger = builder.handlerLogger;
        this.tag = builder.tag;
    }

    @Override
    public void write(int priority, String onceOnlyTag, String message) {
        Preconditions.requireNonNull(message);
        StringBuilder builder = new StringBuilder();
        // The timestamp is the moment of this call, formatted with the shared dateFormat.
        builder.append(dateFormat.format(new Date()));
        builder.append(SEPARATOR).append(level(priority));
        // A per-call tag is joined to the fixed tag with a dash: tag app and once-only tag net
        // give app-net, and a null once-only tag leaves just app.
        builder.append(SEPARATOR).append(onceOnlyTag == null ? tag : tag + "-" + onceOnlyTag);
        // Line breaks and the separator would split the entry: keep it on one CSV line.
        String body = message.replace(NEW_LINE, " <br> ").replace(SEPARATOR, " ");
        // Example: with NEW_LINE "\n", the message "a,b\nc" becomes "a b <br> c", so the line
        // still has exactly four columns.
        builder.append(SEPARATOR).append(body).append(NEW_LINE);
        // The priority rides as the Message's what and the finished line as its obj. sendMessage
        // only queues it, so write returns without waiting for the output.
        Message msg = handlerLogger.handler.obtainMessage(priority, builder.toString());
        handlerLogger.handler.sendMessage(msg);
    }

    /**
     * Priorities 2 through 7 map to VERBOSE up to ASSERT in order; any other value, such as 0 or
     * 8, yields UNKNOWN rather than failing.
     */
    static String level(int priority) {
        switch (priority) {
            case 2: return "VERBOSE";
            case 3: return "DEBUG";
            case 4: return "INFO";
            case 5: return "WARN";
            case 6: return "ERROR";
            case 7: return "ASSERT";
            default: return "UNKNOWN";
        }
    }

    /**
     * Mutable holder with public fields; any field left unset reaches LogConfig as null.
     */
    public static final class LogConfigBuilder {
        public Date date;
        public SimpleDateFormat dateFormat;
        public HandlerLogger handlerLogger;
        public String tag;
    }
}
