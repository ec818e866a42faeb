package com.netease.androidcrashhandler.anr.messageQueue;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Stand-in for the crash kit's main-looper log: once started it reads the looper's
 * ">>>>> Dispatching" / "<<<<< Finished" lines and keeps the latest dispatched messages with their
 * run time in mHandleQueue; getAnrMeessage adds the message that is still running.
 */
public final class LooperMessageLoggingManager implements Printer {
    private static final int MAX_MESSAGES = 100;
    private static final LooperMessageLoggingManager INSTANCE = new LooperMessageLoggingManager();

    public static final BlockingQueue<HandleMessage> mHandleQueue = new ArrayBlockingQueue<>(MAX_MESSAGES);

    private volatile HandleMessage mCurrent;

    public static LooperMessageLoggingManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Looper.getMainLooper().setMessageLogging(this);
    }

    @Override
    public void println(String line) {
        if (line == null) {
            return;
        }
        if (line.startsWith(">>>>> Dispatching")) {
            mCurrent = new HandleMessage(line, SystemClock.uptimeMillis());
        } else if (line.startsWith("<<<<< Finished")) {
            HandleMessage current = mCurrent;
            mCurrent = null;
            if (current != null) {
                current.costTime = SystemClock.uptimeMillis() - current.startTime;
                add(current);
            }
        }
    }

    /** Adds the message the main thread is still running, if any, to mHandleQueue. */
    public void getAnrMeessage() {
        HandleMessage current = mCurrent;
        if (current != null) {
            add(current);
        }
    }

    private static void add(HandleMessage message) {
        while (!mHandleQueue.offer(message)) {
            mHandleQueue.poll();
        }
    }
}
