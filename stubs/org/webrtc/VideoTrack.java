package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for a WebRTC video track (see MediaSource): hands each frame to its sinks. */
public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }

    public void addSink(VideoSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null");
        }
        synchronized (sinks) {
            if (!sinks.contains(sink)) {
                sinks.add(sink);
            }
        }
    }

    public void removeSink(VideoSink sink) {
        synchronized (sinks) {
            sinks.remove(sink);
        }
    }

    /**
     * Absent from WebRTC, where native code feeds sinks; iterates a copy so a sink may detach
     * mid-delivery.
     */
    void deliver(VideoFrame frame) {
        List<VideoSink> copy;
        synchronized (sinks) {
            copy = new ArrayList<>(sinks);
        }
        for (VideoSink sink : copy) {
            sink.onFrame(frame);
        }
    }

    @Override
    public void dispose() {
        synchronized (sinks) {
            sinks.clear();
        }
        super.dispose();
    }
}
