/*
 * ProxyVideoSink passes frames to a target that can be replaced, and drops them while the target
 * is null. I420ConvertingSink also converts each frame's buffer to I420 around that forwarding
 * step.
 */
package app.webrtc.observer;

import android.util.Log;

import org.webrtc.VideoFrame;
import org.webrtc.VideoSink;

public abstract class VideoSinkProxy implements VideoSink {
    public static class ProxyVideoSink extends VideoSinkProxy {
        public VideoSink target;

        public ProxyVideoSink() {
        }

        /**
         * Synchronized so that one frame is delivered at a time to whatever target is current.
         */
        @Override
        synchronized public void onFrame(VideoFrame frame) {
            if (target == null) {
                Log.d("RTCClient", "Dropping frame in proxy because target is null.");
                return;
            }

            target.onFrame(frame);
        }
    }

    public static class I420ConvertingSink extends ProxyVideoSink {
        @Override
        public synchronized void onFrame(VideoFrame frame) {
            // The conversion runs only when a target exists and the frame has a buffer. The
            // original frame is forwarded, and the converted buffer is released after the target
            // returns.
            VideoFrame.Buffer i420Buffer = (target != null && frame.getBuffer() != null) ?
                frame.getBuffer().toI420() : null;

            super.onFrame(frame);

            if (i420Buffer != null) {
                i420Buffer.release();
            }
        }
    }
}
