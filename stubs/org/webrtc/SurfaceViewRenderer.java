package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC video renderer view (the game stream's WebRTC build, not served by
 * Maven Central; its native library can't load under Robolectric). A plain SurfaceView that keeps
 * the picture-in-picture flag the app sets on it, its scaling settings and the rotation the game
 * stream's build adds, and counts the frames it is handed (it draws none: there is no GL here).
 */
public class SurfaceViewRenderer extends SurfaceView implements VideoSink {
    private boolean pictureInPicture;
    private EglBase.Context sharedContext;
    private RendererCommon.RendererEvents rendererEvents;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean enableHardwareScaler;
    private int renderRotateDegrees;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;
    private long framesRendered;

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the renderer as shown in picture-in-picture mode. */
    public void setPictureInPicture(boolean pictureInPicture) {
        this.pictureInPicture = pictureInPicture;
    }

    public boolean isPictureInPicture() {
        return pictureInPicture;
    }

    public synchronized void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        this.sharedContext = sharedContext;
        this.rendererEvents = rendererEvents;
        this.rotatedFrameWidth = 0;
        this.rotatedFrameHeight = 0;
        this.framesRendered = 0;
    }

    public void setScalingType(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
        // No onMeasure here reads the scaling type, rotation or frame size, so this layout pass
        // leaves the view's size as it was; WebRTC's renderer measures itself to the frame's
        // aspect.
        requestLayout();
    }

    public void setEnableHardwareScaler(boolean enabled) {
        // Only kept here; WebRTC's renderer also sets the surface's fixed size to the frame's,
        // which this one never does.
        this.enableHardwareScaler = enabled;
    }

    /** Extra rotation the game stream's build applies to each frame it draws. */
    public void setRenderRotateDegrees(int degrees) {
        this.renderRotateDegrees = degrees;
        requestLayout();
    }

    public int getRenderRotateDegrees() {
        return renderRotateDegrees;
    }

    /** A new frame size or rotation is told to the renderer events; the first frame too. */
    @Override
    public void onFrame(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first;
        boolean changed;
        int width = frame.getBuffer().getWidth();
        int height = frame.getBuffer().getHeight();
        int rotation = frame.getRotation();
        int rotatedWidth = rotation % 180 == 0 ? width : height;
        int rotatedHeight = rotation % 180 == 0 ? height : width;
        synchronized (this) {
            if (sharedContext == null) {
                return;
            }
            events = rendererEvents;
            first = framesRendered == 0;
            framesRendered++;
            changed = rotatedWidth != rotatedFrameWidth || rotatedHeight != rotatedFrameHeight
                    || rotation != frameRotation;
            rotatedFrameWidth = rotatedWidth;
            rotatedFrameHeight = rotatedHeight;
            frameRotation = rotation;
        }
        if (events != null) {
            if (first) {
                // Fired when the frame arrives, as nothing is drawn here; WebRTC's renderer fires
                // it only once the frame has been drawn.
                events.onFirstFrameRendered();
            }
            if (changed) {
                events.onFrameResolutionChanged(width, height, rotation);
            }
        }
    }

    public synchronized long getFramesRendered() {
        return framesRendered;
    }

    /** Forgets the last frame shown. */
    public synchronized void clearImage() {
        framesRendered = 0;
        rotatedFrameWidth = 0;
        rotatedFrameHeight = 0;
    }

    /** After release the renderer takes no more frames until init is called again. */
    public synchronized void release() {
        sharedContext = null;
        rendererEvents = null;
    }
}
