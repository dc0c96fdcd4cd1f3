/*
 * Static front for one shared LoggerPrinter: every method forwards to it, and the printer passes
 * each call to the adapters added here. Adapters stay until cleared, and a tag from t applies only
 * to the next call on the same thread.
 */
package com.lordalia.stvgamesdk.plugin.log;

/**
 * The log entry point: {@code Logger.t("Tag").i("message")}. Each call goes to every added
 * {@link LogAdapter}; with none added nothing is printed.
 */
public final class Logger {

    private static Printer printer = new LoggerPrinter();

    private Logger() {
    }

    public static void addLogAdapter(LogAdapter adapter) {
        printer.addAdapter(Utils.checkNotNull(adapter));
    }

    public static void clearLogAdapters() {
        printer.clearLogAdapters();
    }

    /**
     * Gives the next log call the tag; the tag is used once.
     */
    public static Printer t(String tag) {
        return printer.t(tag);
    }

    public static void d(String message, Object... args) {
        printer.d(message, args);
    }

    public static void d(Object object) {
        printer.d(object);
    }

    /**
     * Logs the message at error level under the tag.
     */
    public static void e(String tag, String message) {
        // Sets the once-only tag and logs in one expression, so the tag goes to this error call.
        printer.t(tag).e(message);
    }

    public static void e(String message, Object... args) {
        // A null throwable means only the message is logged.
        printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args) {
        printer.e(throwable, message, args);
    }

    public static void i(String message, Object... args) {
        printer.i(message, args);
    }

    public static void v(String message, Object... args) {
        printer.v(message, args);
    }

    public static void w(String message, Object... args) {
        printer.w(message, args);
    }

    public static void json(String json) {
        printer.json(json);
    }
}
