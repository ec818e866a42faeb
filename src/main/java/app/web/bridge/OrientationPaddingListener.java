/*
 * Sensor listener that recomputes the owner's padding on every orientation change; the angle
 * passed in is ignored, since updatePadding reads the display rotation itself.
 */
package app.web.bridge;

import android.content.Context;
import android.view.OrientationEventListener;

public class OrientationPaddingListener extends OrientationEventListener {
    public final OrientationPadding owner;

    @Override
    public void onOrientationChanged(int rotation) {
        owner.updatePadding();
    }

    public OrientationPaddingListener(OrientationPadding owner, Context context, int sensorDelay) {
        super(context, sensorDelay);
        this.owner = owner;
    }
}
