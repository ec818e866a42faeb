package org.webrtc;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for WebRTC's Camera1 list (see CameraVideoCapturer): the cameras android.hardware.Camera
 * reports, named "Camera N, Facing front|back, Orientation D" as WebRTC names them.
 */
@SuppressWarnings("deprecation")
public class Camera1Enumerator implements CameraEnumerator {
    private final boolean captureToTexture;

    public Camera1Enumerator() {
        this(true);
    }

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            try {
                Camera.getCameraInfo(i, info);
            } catch (Exception e) {
                Logging.e("Camera1Enumerator", "getCameraInfo failed on index " + i);
                continue;
            }
            String facing = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
            names.add("Camera " + i + ", Facing " + facing + ", Orientation " + info.orientation);
        }
        return names.toArray(new String[0]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return deviceName.contains(", Facing front");
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        return deviceName.contains(", Facing back");
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName,
                                              CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        // The captureToTexture flag is handed on to nothing here, unlike WebRTC's
        // Camera1Enumerator, which builds a Camera1Capturer with it.
        return new StandInCameraCapturer(this, deviceName, eventsHandler);
    }
}
