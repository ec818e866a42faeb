package org.webrtc;

/** Stand-in for a WebRTC data channel (see PeerConnection): the stand-in connection opens none. */
public class DataChannel {
    private final String label;

    public DataChannel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
