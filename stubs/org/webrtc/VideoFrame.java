package org.webrtc;

/**
 * Stand-in for a WebRTC video frame (the WebRTC build is not served by Maven Central; see
 * SessionDescription): a buffer with its size, a rotation and a timestamp. The stand-in device
 * and connection carry no pixels, so buffers hold only their size and a reference count.
 */
public class VideoFrame {
    public interface Buffer {
        int getWidth();

        int getHeight();

        Buffer toI420();

        void retain();

        void release();
    }

    /** A buffer with a size and no pixels; toI420 returns a new reference to the same kind. */
    public static class SizeBuffer implements Buffer {
        private final int width;
        private final int height;
        private int refCount = 1;

        public SizeBuffer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public Buffer toI420() {
            return new SizeBuffer(width, height);
        }

        @Override
        public synchronized void retain() {
            refCount++;
        }

        @Override
        public synchronized void release() {
            // Extra releases stop at zero here; WebRTC's reference-counted buffers throw
            // IllegalStateException when released below a count of one.
            if (refCount > 0) {
                refCount--;
            }
        }
    }

    private final Buffer buffer;
    private final int rotation;
    private final long timestampNs;

    public VideoFrame(Buffer buffer, int rotation, long timestampNs) {
        this.buffer = buffer;
        this.rotation = rotation;
        this.timestampNs = timestampNs;
    }

    public Buffer getBuffer() {
        return buffer;
    }

    public int getRotation() {
        return rotation;
    }

    public long getTimestampNs() {
        return timestampNs;
    }

    public void release() {
        buffer.release();
    }
}
