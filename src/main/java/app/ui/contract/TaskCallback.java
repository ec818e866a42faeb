/*
 * Completion hook of a permission request.
 */
package app.ui.contract;

/**
 * Told when a permission request is done; the handle holds the outcome.
 */
@FunctionalInterface
public interface TaskCallback {
    void onComplete(TaskHandle handle);
}
