package org.webrtc;

/** Stand-in for WebRTC's statistics callback (see RTCStatsReport). */
public interface RTCStatsCollectorCallback {
    void onStatsDelivered(RTCStatsReport report);
}
