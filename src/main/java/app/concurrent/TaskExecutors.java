/*
 * Holds process-wide executors as static fields, created when the class loads.
 */
package app.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared executors; dbExecutor runs the cache database's queries one at a time on a
 * thread of its own.
 */
public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public static final DbExecutor dbExecutor = new DbExecutor();

    public static final class DbExecutor implements Executor {
        /**
         * With a single thread, queries run one after another in the order they were submitted,
         * never two at once. Naming the thread cache-db makes it easy to spot in stack traces.
         */
        private final ExecutorService thread = Executors.newSingleThreadExecutor(r -> new Thread(r, "cache-db"));

        @Override
        public void execute(Runnable command) {
            thread.execute(command);
        }
    }
}
