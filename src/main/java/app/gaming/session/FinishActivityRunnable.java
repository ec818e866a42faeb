/*
 * Runnable that finishes the given activity only while ViewUtils still reports it alive, so a late
 * callback does nothing.
 */
package app.gaming.session;

import android.app.Activity;

import app.webrtc.camera.ViewUtils;

public final class FinishActivityRunnable implements Runnable {

    public final Activity activity;

    public FinishActivityRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ViewUtils.isActivityAlive(activity)) {
            activity.finish();
        }
    }
}
