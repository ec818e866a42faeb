/*
 * Groups the store's two callback interfaces with a static helper that runs jobs on one shared
 * cached thread pool. execute() runs a Runnable and then reports null, executeNamed() wraps a job
 * so its thread carries a name for the run, and submit() reports a Callable's value. Every
 * callback is called on the worker thread itself, never posted elsewhere.
 */
package app.core.store;

import app.xlog.XLogFileUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Callback types of the account store and the background executor its writes run on.
 */
public final class AccountStore {

    private AccountStore() {
    }

    /** Receives one value, such as a token. */
    public interface ValueCallback<T> {
        void onResult(T value);
    }

    /** Receives the outcome of a background job, on the worker thread that ran it. */
    public interface AccountStoreCallback<T> {
        void onResult(T result);
    }

    /** Runs jobs off the calling thread, one pool for the whole process. */
    public static final class AsyncTaskExecutor {
        private static final String TAG = "AsyncTaskExecutor";
        /**
         * A cached pool starts a new thread when none is idle and reuses idle ones, so nothing
         * here limits how many jobs run at once.
         */
        private static final ExecutorService pool = Executors.newCachedThreadPool();

        private AsyncTaskExecutor() {
        }

        /**
         * Runs the job on a worker thread, then hands the callback (when given) a null result on
         * that same thread. A job that throws is logged and its callback is not called.
         */
        public static void execute(final Runnable job, final AccountStoreCallback<Object> callback) {
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        job.run();
                    } catch (Throwable t) {
                        XLogFileUtil.logErrorStack(TAG, t);
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            });
        }

        /**
         * Same as execute, with the worker thread carrying the given name while the job runs.
         */
        public static void executeNamed(final String name, final Runnable job, final AccountStoreCallback<Object> callback) {
            // The renaming job is itself handed to execute(). An exception from the job therefore
            // passes through the finally that restores the name, then reaches execute()'s logging,
            // and the callback is skipped.
            execute(new Runnable() {
                @Override
                public void run() {
                    Thread thread = Thread.currentThread();
                    String oldName = thread.getName();
                    thread.setName(name);
                    try {
                        job.run();
                    } finally {
                        // Pool threads are reused, so the old name must be put back, or the next
                        // job would run under this one.
                        thread.setName(oldName);
                    }
                }
            }, callback);
        }

        // --- notify: jobs that give a result (upload's MIME check, image compression) ---

        /**
         * Runs the job on a worker thread, then hands the callback (when given) the job's result on
         * that same thread. A job that throws is logged and its callback is not called.
         */
        public static <T> void submit(final java.util.concurrent.Callable<T> job, final AccountStoreCallback callback) {
            // The callback's type is raw, so the Callable's result is passed to it as is, whatever
            // T is.
            pool.execute(new Runnable() {
                @Override
                public void run() {
                    T result;
                    try {
                        result = job.call();
                    } catch (Throwable t) {
                        XLogFileUtil.logErrorStack(TAG, t);
                        return;
                    }
                    if (callback != null) {
                        callback.onResult(result);
                    }
                }
            });
        }
    }
}
