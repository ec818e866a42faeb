package org.webrtc;

/** Stand-in for WebRTC's legacy statistics callback (see StatsReport). */
public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
