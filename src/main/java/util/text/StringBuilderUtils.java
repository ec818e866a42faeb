/*
 * Static helpers for log text: a builder seeded with a start text, an append that logs the whole
 * resulting line, and two info loggers that concatenate a message with its values.
 */
package util.text;

import app.xlog.XLogFileUtil;

/**
 * Builders started with a text, and log lines made of a message and its values.
 */
public final class StringBuilderUtils {
    private StringBuilderUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** Appends the value, logs the finished line and returns it. */
    public static String appendAndLog(StringBuilder builder, String value) {
        // The builder is changed in place, so a later call appends after this line.
        String line = builder.append(value).toString();
        XLogFileUtil.info(line);
        return line;
    }

    public static void logConcat(String message, String value, String tag) {
        XLogFileUtil.logInfo(tag, message + value);
    }

    public static void logConcat(String message, int code, String separator, String value, String tag) {
        // The code is joined as decimal text with no spaces: ("failed ", 3, ": ", "x") logs
        // "failed 3: x".
        XLogFileUtil.logInfo(tag, message + code + separator + value);
    }
}
