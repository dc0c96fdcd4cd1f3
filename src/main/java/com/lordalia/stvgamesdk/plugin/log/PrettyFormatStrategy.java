/*
 * Turns one log call into many logcat lines, each sent as its own call to a LogcatLogStrategy. The
 * order is the top border, a header of the thread name and caller methods, a divider, the message
 * lines, then the bottom border. The header walks the current stack past the frames of Logger and
 * LoggerPrinter. It then prints methodCount caller frames from the outermost to the innermost,
 * each indented further. A message over CHUNK_SIZE bytes is cut into pieces of that size before
 * being split into lines.
 */
package com.lordalia.stvgamesdk.plugin.log;

/**
 * Draws each log call as a box for logcat: an optional thread line, the calling methods, then the
 * message, split into chunks logcat can hold.
 */
public class PrettyFormatStrategy implements FormatStrategy {

    /**
     * Android's max limit for a log entry is ~4076 bytes, so 4000 bytes is used as chunk size.
     */
    private static final int CHUNK_SIZE = 4000;

    /**
     * The minimum stack trace index, starts at this class after two native calls.
     */
    private static final int MIN_STACK_OFFSET = 5;

    private static final char TOP_LEFT_CORNER = '┌';
    private static final char BOTTOM_LEFT_CORNER = '└';
    private static final char MIDDLE_CORNER = '├';
    private static final char HORIZONTAL_LINE = '│';
    private static final String DOUBLE_DIVIDER = "────────────────────────────────────────────────────────";
    private static final String SINGLE_DIVIDER = "┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String TOP_BORDER = TOP_LEFT_CORNER + DOUBLE_DIVIDER + DOUBLE_DIVIDER;
    private static final String BOTTOM_BORDER = BOTTOM_LEFT_CORNER + DOUBLE_DIVIDER + DOUBLE_DIVIDER;
    private static final String MIDDLE_BORDER = MIDDLE_CORNER + SINGLE_DIVIDER + SINGLE_DIVIDER;

    /**
     * How many caller frames the header prints; 0 prints none and drops the divider that follows
     * them.
     */
    private final int methodCount;
    /**
     * Extra frames skipped beyond the first frame outside the logger classes.
     */
    private final int methodOffset;
    private final boolean showThreadInfo;
    private final LogStrategy logStrategy;
    private final String tag;

    private PrettyFormatStrategy(Builder builder) {
        Utils.checkNotNull(builder);
        methodCount = builder.methodCount;
        methodOffset = builder.methodOffset;
        showThreadInfo = builder.showThreadInfo;
        logStrategy = builder.logStrategy;
        tag = builder.tag;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String onceOnlyTag, String message) {
        Utils.checkNotNull(message);

        String tag = formatTag(onceOnlyTag);

        logTopBorder(priority, tag);
        logHeaderContent(priority, tag, methodCount);

        // Length is counted in bytes of the default charset, the unit of logcat's limit; e.g. 9000
        // bytes give chunks of 4000, 4000 and 1000.
        byte[] bytes = message.getBytes();
        int length = bytes.length;
        if (length <= CHUNK_SIZE) {
            if (methodCount > 0) {
                logDivider(priority, tag);
            }
            logContent(priority, tag, message);
            logBottomBorder(priority, tag);
            return;
        }
        if (methodCount > 0) {
            logDivider(priority, tag);
        }
        // Chunks are cut from the bytes, so each one is decoded again with the default charset
        // before it is split into lines.
        for (int i = 0; i < length; i += CHUNK_SIZE) {
            int count = Math.min(length - i, CHUNK_SIZE);
            logContent(priority, tag, new String(bytes, i, count));
        }
        logBottomBorder(priority, tag);
    }

    private void logTopBorder(int logType, String tag) {
        logChunk(logType, tag, TOP_BORDER);
    }

    private void logHeaderContent(int logType, String tag, int methodCount) {
        // Captured inside this method, so the frames of the logging path sit at the start of the
        // array, where getStackOffset skips them.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        if (showThreadInfo) {
            logChunk(logType, tag, HORIZONTAL_LINE + " Thread: " + Thread.currentThread().getName());
            logDivider(logType, tag);
        }
        String level = "";

        // getStackOffset returns the index just before the first frame outside Logger and
        // LoggerPrinter, so with methodOffset 0 frame stackOffset + 1 is the nearest caller.
        int stackOffset = getStackOffset(trace) + methodOffset;

        // corresponding method count with the current stack may exceeds the stack trace. Trims the count
        if (methodCount + stackOffset > trace.length) {
            // E.g. with 20 frames, offset 17 and methodCount 2, the sum 19 is not above 20, so
            // nothing is trimmed. With offset 19 the count becomes 20 - 19 - 1 = 0 and no method
            // lines print.
            methodCount = trace.length - stackOffset - 1;
        }

        // Starts at the outermost wanted frame, so the nearest caller prints last and is indented
        // the most. With methodCount 2 and offset 5, frame 7 prints, then frame 6.
        for (int i = methodCount; i > 0; i--) {
            int stackIndex = i + stackOffset;
            // An index equal to trace.length can occur when methodCount + stackOffset equals the
            // length, because the trim above acts only when the sum is greater.
            if (stackIndex >= trace.length) {
                continue;
            }
            StringBuilder builder = new StringBuilder();
            builder.append(HORIZONTAL_LINE)
                    .append(' ')
                    .append(level)
                    .append(getSimpleClassName(trace[stackIndex].getClassName()))
                    .append(".")
                    .append(trace[stackIndex].getMethodName())
                    .append(" ")
                    .append(" (")
                    .append(trace[stackIndex].getFileName())
                    .append(":")
                    .append(trace[stackIndex].getLineNumber())
                    .append(")");
            level += "   ";
            logChunk(logType, tag, builder.toString());
        }
    }

    private void logBottomBorder(int logType, String tag) {
        logChunk(logType, tag, BOTTOM_BORDER);
    }

    private void logDivider(int logType, String tag) {
        logChunk(logType, tag, MIDDLE_BORDER);
    }

    private void logContent(int logType, String tag, String chunk) {
        Utils.checkNotNull(chunk);

        // Each line of the message gets the "│ " prefix, so the box edge runs down the whole
        // message.
        String[] lines = chunk.split(System.getProperty("line.separator"));
        for (String line : lines) {
            logChunk(logType, tag, HORIZONTAL_LINE + " " + line);
        }
    }

    private void logChunk(int priority, String tag, String chunk) {
        Utils.checkNotNull(chunk);

        logStrategy.log(priority, tag, chunk);
    }

    private String getSimpleClassName(String name) {
        Utils.checkNotNull(name);

        int lastIndex = name.lastIndexOf(".");
        // "com.a.Foo" gives "Foo"; a name without dots comes back whole, because lastIndexOf gives
        // -1.
        return name.substring(lastIndex + 1);
    }

    /**
     * Determines the starting index of the stack trace, after the method calls made by the
     * logger classes.
     */
    private int getStackOffset(StackTraceElement[] trace) {
        Utils.checkNotNull(trace);

        for (int i = MIN_STACK_OFFSET; i < trace.length; i++) {
            StackTraceElement e = trace[i];
            String name = e.getClassName();
            if (!name.equals(LoggerPrinter.class.getName()) && !name.equals(Logger.class.getName())) {
                // Steps back one so the returned index is the last logger frame; the caller adds 1
                // to reach the first frame outside it.
                return --i;
            }
        }
        return -1;
    }

    private String formatTag(String tag) {
        // Same rule as in CsvFormatStrategy: an empty or equal tag gives the base tag, any other
        // gives "base-tag".
        if (!Utils.isEmpty(tag) && !Utils.equals(this.tag, tag)) {
            return this.tag + "-" + tag;
        }
        return this.tag;
    }

    public static class Builder {
        int methodCount = 2;
        int methodOffset = 0;
        boolean showThreadInfo = true;
        LogStrategy logStrategy;
        String tag = "PRETTY_LOGGER";

        private Builder() {
        }

        public Builder methodCount(int val) {
            methodCount = val;
            return this;
        }

        public Builder methodOffset(int val) {
            methodOffset = val;
            return this;
        }

        public Builder showThreadInfo(boolean val) {
            showThreadInfo = val;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public PrettyFormatStrategy build() {
            // Output always goes to logcat; the builder offers no other strategy.
            logStrategy = new LogcatLogStrategy();
            return new PrettyFormatStrategy(this);
        }
    }
}
