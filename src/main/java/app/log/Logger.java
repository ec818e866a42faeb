/*
 * Static logging front end that gates messages by the shared config level and sends them to
 * Android's log. Each line is tagged with a level name, the calling method and the thread name.
 * logDebug and logWarn return early unless the config level is at most 2 or 4, then print through
 * printLog. logThrowable renders a full stack trace and routes it through logWarn.
 */
package app.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger {
    /**
     * With the default level 5, both gates return early, so nothing is printed until config is
     * replaced.
     */
    public static LogConfig config = new LogConfig(5, "[%p-%l-%c]-#%t:%m");//set default log level

    // levels: 1 = verbose, 2 = debug, 3 = info, 4 = warn; anything else prints nothing
    public static void printLog(int level, String tag, String msg) {
        String tipStr;
        switch (level) {
            case 1:
                tipStr = "VERBOSE";
                break;
            case 2:
                tipStr = "DEBUG";
                break;
            case 3:
                tipStr = "INFO";
                break;
            case 4:
                tipStr = "WARN";
                break;
            default:
                tipStr = "";
                break;
        }
        String logHead = tag;
        // Frame 6 of the current stack is reported as the method name, which relies on a fixed
        // call depth through logDebug or logWarn; adding a wrapper layer changes which method is
        // named.
        String logDetail = String.format("[%s-%s]-#%s:%s", tipStr,
                Thread.currentThread().getStackTrace()[6].getMethodName(),
                Thread.currentThread().getName(), msg);
        switch (level) {
            case 1:
                android.util.Log.v(logHead, logDetail);
                break;
            case 2:
                android.util.Log.d(logHead, logDetail);
                break;
            case 3:
                android.util.Log.i(logHead, logDetail);
                break;
            case 4:
                android.util.Log.w(logHead, logDetail);
                break;
        }
    }

    // prints at the configured level, not at debug level
    public static void logDebug(String tag, String msg) {
        if (2 < config.level) return;
        printLog(config.level, tag, msg);
    }

    public static void logThrowable(Throwable tr) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The trace is written into the string buffer and flushed, so the whole text is present
        // before it is read.
        tr.printStackTrace(pw);
        pw.flush();
        logWarn("PayConfirm", sw.toString());
    }

    // prints at the configured level, not at warn level
    public static void logWarn(String tag, String msg) {
        if (4 < config.level) return;
        printLog(config.level, tag, msg);
    }
}
