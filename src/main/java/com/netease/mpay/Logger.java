/*
 * Static wrappers over android.util.Log that all write under one tag. Values are formatted by join
 * as "msg: v1, v2", with nested object arrays expanded. No level filter is applied here, so every
 * call reaches Log.
 */
package com.netease.mpay;

import android.util.Log;

import java.util.Arrays;

/**
 * The account SDK's static log helpers: messages, optional values joined after them, and
 * throwables with their stack trace, written to android.util.Log under the tag "MpayDebug".
 */
public final class Logger {
    public static final String TAG = "MpayDebug";

    private Logger() {
    }

    // "msg: v1, v2, ..." (or msg alone without values)
    private static String join(String msg, Object... values) {
        // With no values, or a null varargs array, the message comes back alone; a null msg
        // becomes "null".
        if (values == null || values.length == 0) {
            return String.valueOf(msg);
        }
        StringBuilder sb = new StringBuilder(String.valueOf(msg)).append(':');
        for (int i = 0; i < values.length; i++) {
            sb.append(i == 0 ? " " : ", ");
            Object v = values[i];
            // Example: join("ids", new Object[]{1, 2}, "x") gives "ids: [1, 2], x"; a primitive
            // array such as int[] is not an Object[] and prints with its default toString.
            sb.append(v instanceof Object[] ? Arrays.deepToString((Object[]) v) : String.valueOf(v));
        }
        return sb.toString();
    }

    public static void log(String msg, Object... values) {
        Log.d(TAG, join(msg, values));
    }

    public static void log(Throwable t) {
        Log.d(TAG, String.valueOf(t), t);
    }

    public static void info(String msg, Object... values) {
        Log.i(TAG, join(msg, values));
    }

    public static void warn(String msg, Object... values) {
        Log.w(TAG, join(msg, values));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }

    public static void logException(Throwable t) {
        Log.w(TAG, String.valueOf(t), t);
    }

    public static void logValue(String name, Object value) {
        Log.d(TAG, name + " = " + value);
    }
}
