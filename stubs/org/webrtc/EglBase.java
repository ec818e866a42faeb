package org.webrtc;

/**
 * Stand-in for WebRTC's EGL wrapper (the WebRTC build is not served by Maven Central; see
 * SessionDescription): no GL context is made under Robolectric, so the context is a plain token
 * that the renderer, the encoder/decoder factories and the capture thread are handed.
 */
public interface EglBase {
    interface Context {
        long getNativeEglContext();
    }

    static EglBase create() {
        return new EglBase() {
            // getNativeEglContext always gives 0 here, where WebRTC gives the handle of a real EGL
            // context.
            private final Context context = () -> 0L;
            private boolean released;

            @Override
            public Context getEglBaseContext() {
                if (released) {
                    throw new IllegalStateException("EglBase released");
                }
                return context;
            }

            @Override
            public void release() {
                released = true;
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
