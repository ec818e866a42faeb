package org.webrtc;

import android.content.Context;
import android.os.Handler;

/**
 * The stand-in camera device (see CameraVideoCapturer): it opens the named camera of its list,
 * reports the WebRTC camera events, and while capturing hands blank frames of the asked size to
 * the capturer observer at the asked frame rate, on the capture thread. Switching moves to the
 * next camera in the list that faces the other way.
 */
class StandInCameraCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private String deviceName;
    private Handler handler;
    private CapturerObserver observer;
    private boolean capturing;
    private boolean firstFrame;
    private int width;
    private int height;
    private int framerate;

    StandInCameraCapturer(CameraEnumerator enumerator, String deviceName, CameraEventsHandler events) {
        this.enumerator = enumerator;
        this.deviceName = deviceName;
        this.events = events;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                           CapturerObserver capturerObserver) {
        this.handler = surfaceTextureHelper.getHandler();
        this.observer = capturerObserver;
    }

    private final Runnable frameTick = new Runnable() {
        @Override
        public void run() {
            synchronized (StandInCameraCapturer.this) {
                if (!capturing) {
                    return;
                }
                if (!firstFrame) {
                    firstFrame = true;
                    events.onFirstFrameAvailable();
                }
                VideoFrame frame = new VideoFrame(new VideoFrame.SizeBuffer(width, height), 0,
                        System.nanoTime());
                observer.onFrameCaptured(frame);
                frame.release();
                // Frames are paced only by this delay: at 30 fps the integer step is 33 ms, about
                // 30.3 frames a second, and a rate of 0 or less gives one a second.
                handler.postDelayed(this, 1000L / Math.max(1, framerate));
            }
        }
    };

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (handler == null) {
            throw new IllegalStateException("CameraCapturer must be initialized before calling startCapture.");
        }
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        events.onCameraOpening(deviceName);
        capturing = true;
        firstFrame = false;
        observer.onCapturerStarted(true);
        handler.post(frameTick);
    }

    @Override
    public synchronized void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (handler != null) {
            handler.removeCallbacks(frameTick);
        }
        observer.onCapturerStopped();
        events.onCameraClosed();
    }

    @Override
    public synchronized void switchCamera(CameraSwitchHandler switchEventsHandler) {
        boolean front = enumerator.isFrontFacing(deviceName);
        for (String name : enumerator.getDeviceNames()) {
            // Picks the first listed camera facing the other way; a current camera that is not
            // front-facing counts as back.
            if (front ? enumerator.isBackFacing(name) : enumerator.isFrontFacing(name)) {
                deviceName = name;
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(!front);
                }
                return;
            }
        }
        if (switchEventsHandler != null) {
            switchEventsHandler.onCameraSwitchError("No camera to switch to.");
        }
    }

    @Override
    public void dispose() {
        stopCapture();
    }
}
