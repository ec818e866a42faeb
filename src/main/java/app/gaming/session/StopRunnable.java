package app.gaming.session;

/**
 * Reports the stopped state (false) to its owner when run.
 */
public final class StopRunnable implements Runnable {
    public final MobileRunningContext owner;

    @Override
    public final void run() {
        owner.notifyState(false);
    }

    public StopRunnable(MobileRunningContext owner) {
        this.owner = owner;
    }
}
