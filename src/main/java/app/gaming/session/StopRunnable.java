/*
 * Runnable that calls notifyState(false) on the GamingRuntime it was built with.
 */
package app.gaming.session;

public final class StopRunnable implements Runnable {
    public final GamingRuntime owner;

    @Override
    public final void run() {
        owner.notifyState(false);
    }

    public StopRunnable(GamingRuntime owner) {
        this.owner = owner;
    }
}
