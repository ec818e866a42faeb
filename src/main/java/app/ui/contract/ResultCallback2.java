/*
 * End and message listener for one AuthListener flow.
 */
package app.ui.contract;

/**
 * Hears the end of a login flow (with the action to run afterwards) and the flow's messages.
 */
public interface ResultCallback2 {
    void onResult(boolean success, Runnable action);

    void onMessage(String message);
}
