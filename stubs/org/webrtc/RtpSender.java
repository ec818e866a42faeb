package org.webrtc;

import java.util.List;

/** Stand-in for a WebRTC RTP sender (see PeerConnection): the local track and its stream ids. */
public class RtpSender {
    private final MediaStreamTrack track;
    private final List<String> streamIds;

    public RtpSender(MediaStreamTrack track, List<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
    }

    public MediaStreamTrack track() {
        return track;
    }

    public List<String> getStreams() {
        return streamIds;
    }
}
