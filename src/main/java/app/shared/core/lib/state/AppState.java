/*
 * Holds app-wide switches as plain static fields that any code may write; readers see the current
 * value.
 */
package app.shared.core.lib.state;

/**
 * App-wide switches read by the game screens.
 */
public final class AppState {
    /**
     * Whether the PC game screen, on going to the background with back-end hang-up allowed, tells
     * the user that the game has gone on hanging up there (RuntimeActivity.onPause). On unless
     * something turns it off.
     */
    public static boolean hangupTipEnabled = true;

    /**
     * Private constructor: the class only holds static state and is never instantiated.
     */
    private AppState() {
    }
}
