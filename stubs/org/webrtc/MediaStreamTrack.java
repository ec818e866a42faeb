package org.webrtc;

/** Stand-in for a WebRTC media track (see MediaSource): id, kind and the enabled flag. */
public class MediaStreamTrack {
    public static final String AUDIO_TRACK_KIND = "audio";
    public static final String VIDEO_TRACK_KIND = "video";

    private final String id;
    private final String kind;
    private boolean enabled = true;
    private boolean disposed;

    MediaStreamTrack(String id, String kind) {
        this.id = id;
        this.kind = kind;
    }

    public String id() {
        return id;
    }

    public String kind() {
        return kind;
    }

    /**
     * Nothing here checks for disposal; in WebRTC, reading enabled, id or kind of a disposed track
     * throws IllegalStateException.
     */
    public synchronized boolean enabled() {
        return enabled;
    }

    public synchronized boolean setEnabled(boolean enable) {
        if (disposed) {
            throw new IllegalStateException("MediaStreamTrack has been disposed.");
        }
        enabled = enable;
        return true;
    }

    public synchronized void dispose() {
        disposed = true;
    }
}
