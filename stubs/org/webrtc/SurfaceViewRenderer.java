package org.webrtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Stand-in for the WebRTC video renderer view (the game stream's WebRTC build, not served by
 * Maven Central; its native library can't load under Robolectric). A plain SurfaceView that keeps
 * the picture-in-picture flag the app sets on it.
 */
public class SurfaceViewRenderer extends SurfaceView {
    private boolean pictureInPicture;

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
}
