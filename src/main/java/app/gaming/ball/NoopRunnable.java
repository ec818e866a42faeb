/*
 * Shared Runnable that does nothing when run.
 */
package app.gaming.ball;

public final class NoopRunnable implements Runnable {

    public static final NoopRunnable INSTANCE = new NoopRunnable();

    private NoopRunnable() {
    }

    @Override
    public final void run() {
    }
}
