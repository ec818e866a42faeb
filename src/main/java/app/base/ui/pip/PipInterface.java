package app.base.ui.pip;

import android.app.Activity;

/**
 * Picture-in-picture controller held by an activity.
 */
public interface PipInterface {
    boolean isInPip(Activity activity);
}
