package app.gaming.session;

/**
 * Posted by setMicEnabled. muted holds the value passed as enabled, so true means the microphone
 * is on.
 */
public final class BooleanEvent {
    public final Boolean muted;

    public BooleanEvent(Boolean muted, StartOptions ignored) {
        this.muted = muted;
    }
}
