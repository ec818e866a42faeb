package org.webrtc;

/** Stand-in for a WebRTC audio track (see MediaSource): keeps its playout volume, 0 to 10. */
public class AudioTrack extends MediaStreamTrack {
    private double volume = 1.0;

    AudioTrack(String id) {
        super(id, AUDIO_TRACK_KIND);
    }

    /**
     * The value is only stored and read back; nothing plays out, so it changes no sound.
     */
    public synchronized void setVolume(double volume) {
        this.volume = volume;
    }

    public synchronized double getVolume() {
        return volume;
    }
}
