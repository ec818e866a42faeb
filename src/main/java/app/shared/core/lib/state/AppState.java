package app.shared.core.lib.state;

/** Process-wide switches of the app's state. */
public final class AppState {
    /** Whether leaving a PC game that may hang up in the background shows the hang-up tip. */
    public static volatile boolean hangupTipEnabled = true;

    private AppState() {
    }
}
