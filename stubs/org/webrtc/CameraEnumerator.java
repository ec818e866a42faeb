/*
 * Unlike WebRTC's interface, this stub declares no getSupportedFormats.
 */
package org.webrtc;

/** Stand-in for WebRTC's camera list (see CameraVideoCapturer). */
public interface CameraEnumerator {
    String[] getDeviceNames();

    boolean isFrontFacing(String deviceName);

    boolean isBackFacing(String deviceName);

    CameraVideoCapturer createCapturer(String deviceName,
                                       CameraVideoCapturer.CameraEventsHandler eventsHandler);
}
