package org.webrtc;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Stand-in for WebRTC's capture texture helper (the WebRTC build is not served by Maven Central;
 * see SessionDescription): owns the named capture thread the camera stand-in runs on. No GL
 * texture is made under Robolectric.
 */
public class SurfaceTextureHelper {
    private final HandlerThread thread;
    private final Handler handler;
    private final EglBase.Context sharedContext;

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        return new SurfaceTextureHelper(thread, sharedContext);
    }

    private SurfaceTextureHelper(HandlerThread thread, EglBase.Context sharedContext) {
        this.thread = thread;
        this.handler = new Handler(thread.getLooper());
        this.sharedContext = sharedContext;
    }

    public Handler getHandler() {
        return handler;
    }

    /** Ends the capture thread once what is queued on it has run. */
    public void dispose() {
        // Returns without waiting, unlike WebRTC, whose dispose blocks until the helper's own
        // thread has handled it.
        handler.post(thread::quitSafely);
    }
}
