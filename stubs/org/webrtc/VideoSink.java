package org.webrtc;

/** Stand-in for WebRTC's video frame consumer (see VideoFrame). */
public interface VideoSink {
    void onFrame(VideoFrame frame);
}
