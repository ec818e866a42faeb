package org.webrtc;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a WebRTC video source (see MediaSource): frames a capturer hands to its observer go
 * to every video track made from this source, while the source is live and the track enabled.
 */
public class VideoSource extends MediaSource {
    private final List<VideoTrack> tracks = new ArrayList<>();
    private final boolean isScreencast;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        // Empty here, where WebRTC's observer marks the source live after a successful start and
        // ended after a stop, so in this stub starting or stopping a capturer leaves state() as it
        // was.
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (state() != State.LIVE) {
                return;
            }
            List<VideoTrack> copy;
            synchronized (tracks) {
                copy = new ArrayList<>(tracks);
            }
            for (VideoTrack track : copy) {
                if (track.enabled()) {
                    track.deliver(frame);
                }
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    boolean isScreencast() {
        return isScreencast;
    }

    void addTrack(VideoTrack track) {
        synchronized (tracks) {
            tracks.add(track);
        }
    }

    @Override
    public void dispose() {
        synchronized (tracks) {
            tracks.clear();
        }
        super.dispose();
    }
}
