/*
 * Gated debug logging. The static initializer builds a LogConfig with tag, date format, date and a
 * HandlerLogger that writes from its own HandlerThread to a logger folder on external storage. It
 * wraps the config in a LogForwarder and registers that with LogDispatcher. debug does nothing
 * unless enabled is true; otherwise it dispatches the raw message at priority 3 (Log.DEBUG) and
 * writes a pid- and tag-prefixed copy to logcat.
 */
package com.cg.sdk;

import android.os.HandlerThread;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class LpLogger {
    public static boolean enabled = false;

    static {
        String newLine = LogConfig.NEW_LINE;
        String tag = "lpMessage";
        LogConfig.LogConfigBuilder builder = new LogConfig.LogConfigBuilder();
        builder.tag = tag;
        builder.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.getDefault());
        if (builder.date == null) {
            builder.date = new Date();
        }
        // Never taken here, since dateFormat was just set.
        if (builder.dateFormat == null) {
            builder.dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS", Locale.UK);
        }
        if (builder.handlerLogger == null) {
            String folder = "/storage/emulated/0" + File.separatorChar + "logger";
            HandlerThread thread = new HandlerThread("AndroidFileLogger." + folder);
            thread.start();
            HandlerLogger.FileWriterHandler handler = new HandlerLogger.FileWriterHandler(thread.getLooper(), folder);
            builder.handlerLogger = new HandlerLogger(handler);
        }
        LogConfig cfg = new LogConfig(builder);
        LogForwarder logger = new LogForwarder(cfg);
        LogDispatcher.registry.listeners.add(logger);
    }

    public static void debug(String tag, String message) {
        if (!enabled) {
            return;
        }
        String mine = "[Pid:" + android.os.Process.myPid() + "][" + tag + "] " + message;
        LogDispatcher.dispatch(3, tag, message);
        Log.d("lpMessage", mine);
    }
}
