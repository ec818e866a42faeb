/*
 * Drives a repeating query on a main-thread handler. start posts the first round at once, and each
 * round's result comes back through the TaskCallback methods. The next round is posted one
 * interval after the previous result arrives, so a round starts only after the one before it has
 * answered. running and deadline are the state every step checks, and subclasses supply the query
 * and decide which result ends polling.
 */
package com.netease.mpay.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;

/**
 * Runs a query again and again, every interval ms on the main thread, until onPollResult takes a
 * result as final, stop is called, or the timeout (when one is set) has passed, which calls
 * onTimeout. An error keeps polling.
 */
public abstract class PollingTask<D> implements TaskCallback<Object> {
    public Activity activity;
    public long interval;
    /** How long polling may go on from start (or from setTimeout when it comes later); 0: no end. */
    public long timeout;
    /**
     * Absolute end time in epoch milliseconds, or 0 for none. start sets it from timeout, and so
     * does setTimeout while polling runs.
     */
    public long deadline;
    public boolean running;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The deadline is checked only when a round is due, so onTimeout can come up to one
            // interval plus one query late. For example, with interval 2000, timeout 5000 and
            // queries that answer in 100 ms, the rounds at 0, 2100 and 4200 query, and the round
            // at 6300 times out.
            if (deadline > 0 && System.currentTimeMillis() >= deadline) {
                running = false;
                onTimeout();
                return;
            }
            // The task reports back to this object, so its onSuccess or onError schedules what
            // comes next.
            createTask(PollingTask.this).execute();
        }
    };

    public PollingTask(Activity activity, long interval) {
        this.activity = activity;
        this.interval = interval;
    }

    /** The query of one round; its result comes back to this task. */
    public abstract BaseTask createTask(TaskCallback callback);

    /** True when the result is final and polling ends. */
    public abstract boolean onPollResult(Object result);

    public void onTimeout() {
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
        if (running) {
            // While polling runs, the new limit counts from now rather than from start; a timeout
            // of 0 removes the deadline.
            deadline = timeout > 0 ? System.currentTimeMillis() + timeout : 0;
        }
    }

    public void start() {
        running = true;
        deadline = timeout > 0 ? System.currentTimeMillis() + timeout : 0;
        handler.post(poll);
    }

    public void stop() {
        running = false;
        // Removes a pending round. A query already sent still answers, but onSuccess and onError
        // then do nothing because running is false.
        handler.removeCallbacks(poll);
    }

    @Override
    public void onSuccess(Object result) {
        if (!running) {
            return;
        }
        if (onPollResult(result)) {
            // A final result stops polling; any other result waits interval ms before the next
            // round.
            stop();
        } else {
            handler.postDelayed(poll, interval);
        }
    }

    @Override
    public void onError(ErrorCode errCode, String message) {
        if (running) {
            // An error counts like a result that is not final: the code and message are dropped
            // and the next round is scheduled.
            handler.postDelayed(poll, interval);
        }
    }
}
