package app.ui.contract;

import android.app.Activity;

/**
 * The protocol (privacy) dialog shown before the app starts.
 */
public interface DialogService {
    /** Shows the dialog; onAccept runs when the user agrees. */
    void show(Activity activity, Callback2 onAccept);

    /** Whether a dialog has to be shown at all. */
    boolean isEnabled();
}
