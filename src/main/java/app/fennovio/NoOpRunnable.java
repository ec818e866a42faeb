/*
 * Shared singleton Runnable that does nothing, passed where a follow-up action is required.
 */
package app.fennovio;

public final class NoOpRunnable implements Runnable {
    public static final NoOpRunnable INSTANCE = new NoOpRunnable();

    @Override
    public final void run() {
    }
}
