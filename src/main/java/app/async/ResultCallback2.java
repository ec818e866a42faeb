/*
 * The result is untyped, so callers cast it, and it is null when the job threw.
 */
package app.async;

/** Receives the result of a job run by AsyncTaskExecutor.runAsync, on the main thread. */
public interface ResultCallback2 {
    void onResult(Object result);
}
