package org.webrtc;

/**
 * Stand-in for a WebRTC media source (the WebRTC build is not served by Maven Central; see
 * SessionDescription): live until disposed.
 */
public class MediaSource {
    public enum State {
        INITIALIZING,
        LIVE,
        ENDED,
        MUTED
    }

    private State state = State.LIVE;

    public synchronized State state() {
        return state;
    }

    public synchronized void dispose() {
        state = State.ENDED;
    }
}
