package org.webrtc;

import android.util.Log;

/**
 * Stand-in for WebRTC's logging (the WebRTC build is not served by Maven Central; see
 * SessionDescription): messages at or above the injected logger's severity go to that logger,
 * set through PeerConnectionFactory.initialize; without one they go to the Android log.
 */
public class Logging {
    public enum Severity {
        LS_VERBOSE,
        LS_INFO,
        LS_WARNING,
        LS_ERROR,
        LS_NONE
    }

    private static Loggable loggable;
    private static Severity loggableSeverity = Severity.LS_NONE;

    static synchronized void injectLoggable(Loggable injected, Severity severity) {
        loggable = injected;
        loggableSeverity = severity;
    }

    public static void log(Severity severity, String tag, String message) {
        Loggable target;
        Severity threshold;
        synchronized (Logging.class) {
            target = loggable;
            threshold = loggableSeverity;
        }
        if (target != null) {
            if (severity.ordinal() >= threshold.ordinal()) {
                target.onLogMessage(message, severity, tag);
            }
            return;
        }
        // With no injected logger, messages go to android.util.Log here; WebRTC's Logging sends
        // them to its native log once that is enabled, else to a java.util.logging logger.
        switch (severity) {
            case LS_ERROR:
                Log.e(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            case LS_VERBOSE:
                Log.v(tag, message);
                break;
            default:
                break;
        }
    }

    public static void d(String tag, String message) {
        log(Severity.LS_INFO, tag, message);
    }

    public static void e(String tag, String message) {
        log(Severity.LS_ERROR, tag, message);
    }

    public static void w(String tag, String message) {
        log(Severity.LS_WARNING, tag, message);
    }
}
