/*
 * Sends every log line to logcat at once and, after openXlog has set a folder and prefix, also
 * appends it to a per-day file through one background writer thread, so callers never wait on
 * disk. All the log helpers funnel into write, which adds a timestamp and a one-letter level
 * before queueing the line. logDir and logPrefix are the only shared state, and until openXlog
 * runs, lines reach logcat only. extractLogsInRange lists the day files for a time span, and
 * runOnWriterThread runs a task after every line already queued.
 */
package app.xlog;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's log: every line goes to logcat and, once {@link #openXlog} has named a folder, to a day file
 * "prefix_yyyyMMdd.xlog" there, written on one writer thread. {@link #extractLogsInRange} picks the day
 * files of a time range for upload.
 */
public final class XLogFileUtil {
    /**
     * One daemon thread runs all file writes in submission order, so lines land as they were
     * logged; being a daemon, it never keeps the process running on its own.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "xlog-writer");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Null until openXlog runs; write checks it first and skips the file step while it is null.
     */
    private static volatile File logDir;
    private static volatile String logPrefix;

    private XLogFileUtil() {
    }

    /**
     * Creates the folder if absent, then publishes it; from here on every logged line is also
     * queued for its day file.
     */
    public static void openXlog(String cacheDir, String dir, String prefix) {
        File folder = new File(dir);
        folder.mkdirs();
        logDir = folder;
        logPrefix = prefix;
    }

    public static ArrayList<String> extractLogsInRange(String dir, long startTime, long endTime) {
        File folder = new File(dir);
        // Both ends become yyyyMMdd day strings in the device's time zone, so a range from 23:50
        // to 00:10 the next day covers two day files.
        File[] files = folder.listFiles(new XLogFileFilter(folder, day(startTime), day(endTime)));
        ArrayList<String> paths = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, which yields an empty
        // list. Sorting by path puts one prefix's files in date order, since yyyyMMdd sorts like a
        // number.
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    /**
     * The task queues behind every line already submitted, so it runs only after those lines reach
     * their files.
     */
    public static void runOnWriterThread(Runnable runnable) {
        writer.execute(runnable);
    }

    public static void logVerbose(String tag, Object msg) {
        write(Log.VERBOSE, tag, String.valueOf(msg));
    }

    public static void logDebug(String tag, Object msg) {
        write(Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, Object msg) {
        write(Log.INFO, tag, String.valueOf(msg));
    }

    public static void logWarn(String tag, Object msg) {
        write(Log.WARN, tag, String.valueOf(msg));
    }

    public static void logError(String tag, Object msg) {
        write(Log.ERROR, tag, String.valueOf(msg));
    }

    /**
     * Goes to logcat only; unlike the other helpers, it never reaches the day file.
     */
    public static void logDebugDirect(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String msg) {
        logInfo("XLog", msg);
    }

    public static void log(Object... args) {
        logInfo("XLog", join(args));
    }

    public static void logVerboseObjects(String tag, Object... args) {
        logVerbose(tag, join(args));
    }

    public static void logDebugObjects(String tag, Object... args) {
        logDebug(tag, join(args));
    }

    public static void logInfoObjects(String tag, Object... args) {
        logInfo(tag, join(args));
    }

    public static void logWarnObjects(String tag, Object... args) {
        logWarn(tag, join(args));
    }

    public static void logErrorObjects(String tag, Object... args) {
        logError(tag, join(args));
    }

    /**
     * Locale.US keeps numbers formatted the same on every device, so 1.5 never turns into 1,5.
     */
    public static void logDebugFormatted(String tag, String format, Object... args) {
        logDebug(tag, String.format(Locale.US, format, args));
    }

    public static void logInfoFormatted(String tag, String format, Object... args) {
        logInfo(tag, String.format(Locale.US, format, args));
    }

    public static void logErrorFormatted(String tag, String format, Object... args) {
        logError(tag, String.format(Locale.US, format, args));
    }

    public static void logThrowable(Throwable e) {
        logErrorStack("XLog", e);
    }

    public static void logErrorStack(String tag, Throwable e) {
        logError(tag, Log.getStackTraceString(e));
    }

    public static void logErrorStackObjects(String tag, Throwable e, Object... args) {
        logError(tag, join(args) + "\n" + Log.getStackTraceString(e));
    }

    public static void logErrorStackFormatted(String tag, Throwable e, String format, Object... args) {
        logError(tag, String.format(Locale.US, format, args) + "\n" + Log.getStackTraceString(e));
    }

    /**
     * Joins the arguments with single spaces and prints nulls as "null": log("a", 1, null) gives
     * "a 1 null", and no arguments give an empty message.
     */
    private static String join(Object... args) {
        StringBuilder builder = new StringBuilder();
        for (Object arg : args) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(arg);
        }
        return builder.toString();
    }

    private static String day(long timeMillis) {
        // A new formatter each call keeps this usable from any thread, since SimpleDateFormat
        // instances must not be shared across threads.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis));
    }

    private static void write(int priority, String tag, String msg) {
        Log.println(priority, tag, msg);
        File dir = logDir;
        if (dir == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // The level letter's index is priority minus VERBOSE, clamped to 0..4: INFO (4) gives
        // index 2, 'I'; ERROR (6) gives index 4, 'E'.
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(now))
                + " " + "VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + "/" + tag + ": " + msg + "\n";
        // The file is chosen when the line is logged, not when it is written, so a line logged at
        // 23:59:59 goes to that day's file even if it is written after midnight.
        File file = new File(dir, logPrefix + "_" + day(now) + ".xlog");
        writer.execute(() -> {
            // Opened in append mode and closed per line, so each line is flushed on its own; a
            // failed write drops that line and is reported only to logcat.
            try (Writer out = new FileWriter(file, true)) {
                out.write(line);
            } catch (IOException e) {
                Log.e("XLog", "write fail", e);
            }
        });
    }
}
