/*
 * Unlike WebRTC's class, holds no layout or matrix helpers.
 */
package org.webrtc;

/** Stand-in for WebRTC's renderer types (see SurfaceViewRenderer). */
public class RendererCommon {
    public interface RendererEvents {
        void onFirstFrameRendered();

        void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation);
    }

    public enum ScalingType {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_ASPECT_BALANCED
    }
}
