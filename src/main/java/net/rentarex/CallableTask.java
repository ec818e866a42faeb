/*
 * Worker that runs a BackgroundTask's doInBackground at background thread priority and posts a
 * result whether the work returns or throws.
 */
package net.rentarex;

import android.os.Binder;
import android.os.Process;

import com.netease.payconfirm.async.BackgroundTask;

/**
 * Runs the background work of a {@link BackgroundTask} and posts its result.
 */
public final class CallableTask extends BackgroundTask.WorkerTask {
    public final BackgroundTask task;

    public CallableTask(BackgroundTask task) {
        super((byte) 0);
        this.task = task;
    }

    @SuppressWarnings("unchecked")
    @Override public final Object call() {
        // Marked before the work starts so TaskFuture.done does not post a second result.
        task.mTaskInvoked.set(true);
        Object result = null;
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            //noinspection unchecked
            result = task.doInBackground();
            Binder.flushPendingCommands();
        } catch (Throwable tr) {
            // A failure flags the task as cancelled and is rethrown; the finally block then posts
            // a null result.
            task.mCancelled.set(true);
            throw tr;
        } finally {
            task.postResult(result);
        }
        return result;
    }
}
