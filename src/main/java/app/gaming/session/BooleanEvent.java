package app.gaming.session;

/**
 * Posted by setMouseDrawEnabled. muted holds the value passed as enabled.
 */
public final class BooleanEvent {
    public final Boolean muted;

    public BooleanEvent(Boolean muted, StartOptions ignored) {
        this.muted = muted;
    }
}
