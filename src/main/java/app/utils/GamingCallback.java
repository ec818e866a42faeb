/*
 * Holds two optional steps for a yes/no answer and runs the matching one when the answer arrives.
 */
package app.utils;

/**
 * A pending yes/no answer from the user: resolve runs the launch step, reject the cancel step.
 * Each step is set with onLaunch/onCancel, which return this so they can be chained.
 */
public final class GamingCallback {

    /** Run with the value the answer was resolved with. */
    public interface LaunchCallback {
        Object handle(Object value);
    }

    /** Run with the reason the answer was rejected with (may be null). */
    public interface CancelCallback {
        void onResult(Object reason);
    }

    private LaunchCallback launchCallback;
    private CancelCallback cancelCallback;

    /**
     * Setting a step again replaces the earlier one.
     */
    public GamingCallback onLaunch(LaunchCallback callback) {
        this.launchCallback = callback;
        return this;
    }

    public GamingCallback onCancel(CancelCallback callback) {
        this.cancelCallback = callback;
        return this;
    }

    public void resolve(Object value) {
        // The step is copied to a local so the null check and the call use the same step even if
        // another thread replaces it. With no step set, resolve does nothing, and the step's
        // return value is dropped.
        LaunchCallback callback = launchCallback;
        if (callback != null) {
            callback.handle(value);
        }
    }

    public void reject(Object reason) {
        CancelCallback callback = cancelCallback;
        if (callback != null) {
            callback.onResult(reason);
        }
    }
}
