/*
 * Runs a Callable on a shared cached thread pool and posts its result to a Handler on the main
 * looper.
 */
package app.async;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.xlog.XLogFileUtil;

/** Runs a job on a worker thread and hands its result to a callback on the main thread. */
public final class AsyncTaskExecutor {
    /**
     * A cached pool reuses idle threads and creates new ones whenever all are busy, with no upper
     * bound.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private AsyncTaskExecutor() {
    }

    /** A job that throws is logged and its callback receives null. */
    public static <T> void runAsync(final Callable<T> job, final ResultCallback2 callback) {
        pool.execute(() -> {
            Object result;
            try {
                result = job.call();
            } catch (Throwable t) {
                XLogFileUtil.logErrorStack("AsyncTaskExecutor", t);
                result = null;
            }
            // With a null callback the job still runs, only for its side effects.
            if (callback != null) {
                // Copied into a final local because result is assigned twice and the lambda can
                // only capture effectively final variables.
                final Object value = result;
                mainHandler.post(() -> callback.onResult(value));
            }
        });
    }
}
