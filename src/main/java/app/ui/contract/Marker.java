/*
 * Picture-in-picture check for a given activity.
 */
package app.ui.contract;

import android.app.Activity;

/**
 * The picture-in-picture controller an activity holds.
 */
public interface Marker {
    boolean isInPip(Activity activity);
}
