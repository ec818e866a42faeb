/*
 * Wraps an ExecutorService and can tie a submitted job to an Activity. submitWithCheck registers
 * the job's Future with a lazily created TaskCancelChecker, which polls every 2 seconds on the
 * submitting thread's Looper. It cancels, with interruption, any unfinished job whose activity is
 * null or destroyed. Polling stops when no entries remain and restarts on the next registration,
 * and plain submit is never tracked.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * 任务捕获，自动回收任务
 */

public class TaskExecutor {
    public ExecutorService getExecutor() {
        return executor;
    }

    public TaskExecutor(ExecutorService executor) {
        this.executor = executor;
        this.checker = null;
    }

    public class TaskEntry {
        public Activity activity;
        public Future future;
    }

    public class TaskCancelChecker implements Runnable {
        public ArrayList<TaskEntry> tasks = null;
        public boolean scheduled = false;

        TaskCancelChecker() {

        }

        /**
         * The caller's thread needs a Looper, because the first entry schedules the check on
         * Looper.myLooper(). The scheduled flag keeps at most one check pending.
         */
        public synchronized void addTask(Activity activity, Future future) {
            if (tasks == null) {
                tasks = new ArrayList<>();
            }
            TaskEntry e = new TaskEntry();
            e.activity = activity;
            e.future = future;
            tasks.add(e);
            if (!scheduled) {
                scheduled = true;
                Handler handler = new Handler(Looper.myLooper());
                handler.postDelayed(this, 2000);
            }
        }

        /**
         * For example, a job still running when its activity is destroyed at 1.5 s is cancelled by
         * the check at 2 s. Cancelled, finished and future-less entries are collected first and
         * removed after the loop, so the list is not changed while it is being iterated.
         */
        @Override
        public synchronized void run() {
            ArrayList<TaskEntry> done = new ArrayList<>();
            for (TaskEntry e : tasks) {
                boolean doCancel = false;
                if (e.future != null && !e.future.isDone()) {
                    if (e.activity != null && !WidgetUtils.isActivityDestroyed(e.activity)) {
                        // pass
                    } else {
                        doCancel = true;
                    }
                }
                if (doCancel) {
                    Logger.info("finished, cancel the job");
                    e.future.cancel(true);
                }
                if (doCancel || e.future == null || e.future.isDone()) {
                    done.add(e);
                }
            }
            for (TaskEntry e : done) {
                tasks.remove(e);
            }
            // run executes on the looper that addTask chose, so re-posting to Looper.myLooper()
            // keeps every check on that same thread.
            if (tasks != null && tasks.size() > 0) {
                new Handler(Looper.myLooper()).postDelayed(this, 2000);
            } else {
                Logger.info("stop check");
                scheduled = false;
            }
        }
    }

    public ExecutorService executor;
    public TaskCancelChecker checker;

    /**
     * The method is synchronized so that two threads cannot each create a checker and split the
     * entries between them.
     */
    public synchronized void submitWithCheck(Activity activity, Runnable job) {
        if (checker == null) {
            checker = new TaskCancelChecker();
        }
        checker.addTask(activity, executor.submit(job));
    }

    public void submit(Runnable job) {
        executor.submit(job);
    }
}
