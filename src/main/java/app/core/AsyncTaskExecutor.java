package app.core;

import android.os.Handler;
import android.os.Looper;

import app.xlog.XLogFileUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared pool of worker threads. A task can be given a name, which the
 * worker thread carries while it runs, and a step that runs on the main thread once it is done.
 */
public final class AsyncTaskExecutor {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable task, Runnable onDone) {
        executeNamed(null, task, onDone);
    }

    public static void executeNamed(String name, Runnable task, Runnable onDone) {
        executor.execute(() -> {
            Thread thread = Thread.currentThread();
            String oldName = thread.getName();
            if (name != null) {
                thread.setName(name);
            }
            try {
                task.run();
            } catch (Throwable t) {
                XLogFileUtil.logErrorStack("AsyncTaskExecutor", t);
            } finally {
                if (name != null) {
                    thread.setName(oldName);
                }
            }
            if (onDone != null) {
                mainHandler.post(onDone);
            }
        });
    }
}
