/*
 * Static helpers that build strings for other code: fresh or seeded builders, text appended or
 * formatted into a caller's builder, values concatenated in order, a two-entry map, a class-name
 * test, and info log lines whose text is joined from a message and its values. No state is kept; a
 * builder passed in is changed in place, and its whole content is returned.
 */
package common.util.text.path;

import android.view.MotionEvent;

import java.util.HashMap;

import app.xlog.XLogFileUtil;

/**
 * String building shared by many classes: request paths joined from pieces, formatted URLs,
 * indexed keys, small maps, and log lines made of a message and its values.
 */
public final class KeyIndexer {
    private KeyIndexer() {
    }

    // ---- builders ----

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Changes the caller's builder and returns everything it holds, not just the appended text, so
     * appending "b" to a builder holding "a" returns "ab".
     */
    public static String append(StringBuilder builder, String text) {
        return builder.append(text).toString();
    }

    // ---- formatting into a builder (the builder usually holds the API host) ----

    public static String appendFormat(String format, Object[] args, StringBuilder builder) {
        // The array elements become the format's arguments. The builder keeps the formatted text,
        // so a second call appends after the first instead of replacing it.
        builder.append(String.format(format, args));
        return builder.toString();
    }

    // ---- joining ----

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        // Each part goes through StringBuilder.append(Object), so a null part becomes "null", and
        // calling with no parts gives an empty string.
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    public static HashMap<String, Object> mapOf(String key1, Object value1, String key2, Object value2) {
        HashMap<String, Object> map = new HashMap<>();
        // If key1 equals key2, the second put wins and the map holds one entry, mapped to value2.
        map.put(key1, value1);
        map.put(key2, value2);
        return map;
    }

    // ---- class names ----

    /**
     * Whether the object's class has that name. The expression text and the trailing mask come
     * from the null check the callers were written with and do not change the result.
     */
    public static boolean classNameMatches(Object obj, String expression, String className, boolean ignoreCase, int mask) {
        if (obj == null) {
            throw new NullPointerException(expression);
        }
        // getName gives the binary name, so a nested class must be matched as Outer$Inner. A null
        // obj throws before any comparison, with expression as the exception's message.
        String name = obj.getClass().getName();
        return ignoreCase ? name.equalsIgnoreCase(className) : name.equals(className);
    }

    // ---- log lines ----

    public static void logMessage(String message, String value, String tag) {
        XLogFileUtil.logInfo(tag, join(message, value));
    }

    /**
     * The int is joined as decimal text with no added spaces: ("code ", 5, " / ", "ok") logs "code
     * 5 / ok".
     */
    public static void logJoined(String message, int code, String separator, String value, String tag) {
        XLogFileUtil.logInfo(tag, join(message, code, separator, value));
    }

    // ---- input ----

    /** The modifier mask a mouse event carries: its meta state as key events send it. */
    public static int indexOf(MotionEvent event) {
        return common.util.ToastUtils.mapMetaState(event.getMetaState());
    }
}
