/*
 * Pads a view on one side according to display rotation, and drops its references once the
 * activity is finishing.
 */
package app.web.bridge;

import android.app.Activity;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.View;

public class OrientationPadding {
    public Activity activity;
    public OrientationEventListener orientationListener;
    public int padding;
    public View paddedView;

    public final void updatePadding() {
        if (activity == null) return;
        if (paddedView == null) return;
        // After this cleanup the null checks above make later calls return at once.
        if (activity.isFinishing()) {
            if (orientationListener != null) {
                orientationListener.disable();
            }
            activity = null;
            orientationListener = null;
            paddedView = null;
            return;
        }
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        // With padding 40, ROTATION_90 gives left padding 40 and any other rotation gives right
        // padding 40.
        paddedView.setPadding(
                rotation == Surface.ROTATION_90 ? padding : 0,
                0,
                rotation == Surface.ROTATION_90 ? 0 : padding,
                0);
    }
}
