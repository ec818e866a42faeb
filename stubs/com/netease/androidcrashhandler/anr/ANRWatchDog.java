package com.netease.androidcrashhandler.anr;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the crash kit's ANR watchdog thread (see NTCrashHunterKit). The app looks for it
 * among running threads to interrupt it. Once started, it posts a tick to the main thread every
 * timeout; a tick still waiting after the timeout means the main thread hung, and the listener
 * gets an ANRError carrying the main thread's stack. An interrupt ends it.
 */
public class ANRWatchDog extends Thread {
    public interface ANRListener {
        void onAppNotResponding(ANRError error);
    }

    private final int timeoutMs;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ANRListener listener;
    private volatile boolean ticked;

    public ANRWatchDog() {
        this(5000);
    }

    public ANRWatchDog(int timeoutMs) {
        super("|ANR-WatchDog|");
        this.timeoutMs = timeoutMs;
        setDaemon(true);
    }

    public ANRWatchDog setANRListener(ANRListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void run() {
        while (!isInterrupted()) {
            ticked = false;
            mainHandler.post(() -> ticked = true);
            try {
                Thread.sleep(timeoutMs);
            } catch (InterruptedException e) {
                return;
            }
            ANRListener current = listener;
            if (!ticked && current != null) {
                current.onAppNotResponding(new ANRError(Looper.getMainLooper().getThread()));
            }
        }
    }
}
