package org.webrtc;

/** Stand-in for a WebRTC RTP receiver (see PeerConnection): the remote track it delivers. */
public class RtpReceiver {
    private final MediaStreamTrack track;

    public RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }

    public MediaStreamTrack track() {
        return track;
    }
}
