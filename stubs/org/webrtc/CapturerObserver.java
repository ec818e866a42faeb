package org.webrtc;

/** Stand-in for WebRTC's capturer callbacks (see VideoSource). */
public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);
}
