/*
 * Holds a Runnable together with a done flag and a second, pending Runnable.
 */
package app.fennovio;

public final class PendingTask {
    public final Runnable task;

    public boolean done;

    public Runnable pending;

    public PendingTask(Runnable pendingTask) {
        task = pendingTask;
    }
}
