/*
 * Turns each log call into one CSV row and hands it to a DiskLogStrategy, which appends it to a
 * file off the caller's thread. The builder creates the shared Date, the date format, a new
 * HandlerThread and a WriteHandler for the log folder. log then reuses that one Date and format
 * for every row, which is why it is synchronized.
 */
package com.lordalia.stvgamesdk.plugin.log;

import android.app.Application;
import android.os.HandlerThread;

import com.lordalia.stvgamesdk.plugin.framework.BaseApplication;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each log call as one CSV row to the files of {@link #getLogFolder()}: the time in
 * milliseconds, the formatted time, the level, the tag ("PRETTY_LOGGER-" + tag) and the message
 * URL-encoded (UTF-8), so commas and line breaks in it cannot break the row.
 */
public class CsvFormatStrategy implements FormatStrategy {

    private static final String NEW_LINE = System.getProperty("line.separator");
    private static final String SEPARATOR = ",";
    private static final String LOG_FOLDER = "logger";
    /**
     * Size in bytes (512000) at which DiskLogStrategy moves on to the next file.
     */
    private static final int MAX_BYTES = 500 * 1024;

    /**
     * One Date is reused for every row, and log sets its time before formatting, so two calls must
     * not run at once.
     */
    private final Date date;
    private final SimpleDateFormat dateFormat;
    private final LogStrategy logStrategy;
    private final String tag;

    private CsvFormatStrategy(Builder builder) {
        Utils.checkNotNull(builder);
        date = builder.date;
        dateFormat = builder.dateFormat;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The folder of the log files: "logger" in the files folder of the host's application.
     */
    public static String getLogFolder() {
        Application application = BaseApplication.getApplication();
        // The application must already be set in BaseApplication, because its files folder is read
        // on every call.
        return application.getFilesDir().getAbsolutePath() + File.separatorChar + LOG_FOLDER;
    }

    @Override
    public synchronized void log(int priority, String onceOnlyTag, String message) {
        Utils.checkNotNull(message);

        // An empty tag, or one equal to the default, yields the default alone; any other tag is
        // appended, e.g. "Net" gives "PRETTY_LOGGER-Net".
        String tag = formatTag(onceOnlyTag);

        date.setTime(System.currentTimeMillis());

        StringBuilder builder = new StringBuilder();

        builder.append(Long.toString(date.getTime()));
        builder.append(SEPARATOR);
        builder.append(dateFormat.format(date));
        builder.append(SEPARATOR);
        builder.append(Utils.logLevel(priority));
        builder.append(SEPARATOR);
        builder.append(tag);
        builder.append(SEPARATOR);
        builder.append(encode(message));
        builder.append(NEW_LINE);

        // The whole row goes to the disk strategy as one message, which only queues it for the
        // writer thread.
        logStrategy.log(priority, tag, builder.toString());
    }

    private String encode(String message) {
        try {
            return URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return message;
        }
    }

    private String formatTag(String tag) {
        if (!Utils.isEmpty(tag) && !Utils.equals(this.tag, tag)) {
            return this.tag + "-" + tag;
        }
        return this.tag;
    }

    public static final class Builder {
        Date date;
        SimpleDateFormat dateFormat;
        LogStrategy logStrategy;
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public CsvFormatStrategy build() {
            date = new Date();
            dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
            // Each build starts its own writer thread, and rows are written in the order they are
            // queued on its looper.
            HandlerThread ht = new HandlerThread("AndroidFileLogger." + getLogFolder());
            ht.start();
            DiskLogStrategy.WriteHandler handler =
                    new DiskLogStrategy.WriteHandler(ht.getLooper(), getLogFolder(), MAX_BYTES);
            logStrategy = new DiskLogStrategy(handler);
            return new CsvFormatStrategy(this);
        }
    }
}
