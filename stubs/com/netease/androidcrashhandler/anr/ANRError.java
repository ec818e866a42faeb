package com.netease.androidcrashhandler.anr;

/**
 * Stand-in for the crash kit's ANR report (see ANRWatchDog): an Error whose stack trace is the
 * hung thread's stack at the time the hang was seen.
 */
public class ANRError extends Error {
    public ANRError(Thread thread) {
        super("Application Not Responding: " + thread.getName());
        setStackTrace(thread.getStackTrace());
    }
}
