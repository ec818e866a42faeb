package com.netease.mpay.widget;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The account SDK's shared pool of background threads for network and disk work.
 */
public final class BackgroundExecutor {
    private static volatile BackgroundExecutor instance;

    private final ExecutorService executor;

    private BackgroundExecutor() {
        final AtomicInteger count = new AtomicInteger(1);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "mpay-bg-" + count.getAndIncrement());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static BackgroundExecutor getInstance() {
        if (instance == null) {
            synchronized (BackgroundExecutor.class) {
                if (instance == null) {
                    instance = new BackgroundExecutor();
                }
            }
        }
        return instance;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    /** Work started for an activity; it is dropped when the activity is already closing. */
    public void execute(final Activity activity, final Runnable task) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        executor.execute(task);
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    /** Thread.sleep that gives up quietly when the thread is interrupted. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
