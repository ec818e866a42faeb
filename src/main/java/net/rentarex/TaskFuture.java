package net.rentarex;

import com.netease.payconfirm.async.BackgroundTask;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Future of a {@link BackgroundTask}; posts the result if the task was never invoked.
 *
 */
public final class TaskFuture extends FutureTask {
    public final BackgroundTask owner;


    /**
     * Creates an {@code FutureTask} that will, upon running, execute the
     * given {@code Callable}.
     *
     * @param callable the callable task
     */
    public TaskFuture(BackgroundTask owner, Callable callable) {
        super(callable);
        this.owner = owner;
    }

    /**
     * {@inheritDoc}
     */
    @Override public final void done() {
        try {
            BackgroundTask
                    //noinspection unchecked
                    task = owner;
            Object result = get();
            if (!task.mTaskInvoked.get()) {
                task.postResult(result);
            }
        } catch (InterruptedException e) {
            android.util.Log.w("AsyncTask", e);
        } catch (ExecutionException e) {
            // Failures from doInBackground are rethrown with the original cause attached.
            throw new RuntimeException("An error occurred while executing doInBackground()",
                    e.getCause());
        } catch (CancellationException e) {
            BackgroundTask
                    //noinspection unchecked
                    task = owner;
            // Cancelled before it started: post null so the task still receives a result.
            if (!task.mTaskInvoked.get()) {
                task.postResult(null);
            }
        }
    }

}
