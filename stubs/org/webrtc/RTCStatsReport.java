package org.webrtc;

import java.util.Map;

/**
 * Stand-in for a WebRTC statistics report (see SurfaceViewRenderer): entries by id.
 */
public class RTCStatsReport {
    private final long timestampUs;
    private final Map<String, RTCStats> stats;

    public RTCStatsReport(long timestampUs, Map<String, RTCStats> stats) {
        this.timestampUs = timestampUs;
        this.stats = stats;
    }

    /**
     * Always whole here: the constructor takes a long.
     */
    public double getTimestampUs() {
        return timestampUs;
    }

    public Map<String, RTCStats> getStatsMap() {
        return stats;
    }
}
