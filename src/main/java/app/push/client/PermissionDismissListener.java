/*
 * On any dismissal, finishes the push activity and removes the prompt from the activity's list of
 * open dialogs.
 */
package app.push.client;

import android.content.DialogInterface;

import com.netease.android.cloud.push.PushActivity;

import app.ui.dialog.SimpleDialog;

/**
 * Closing the notification-permission prompt ends the push activity, which shows nothing else.
 */
public final class PermissionDismissListener implements DialogInterface.OnDismissListener {
    public final PushActivity activity;
    /**
     * The SimpleDialog wrapper is what openDialogs holds, not the DialogInterface passed to
     * onDismiss.
     */
    public final SimpleDialog dialog;

    public PermissionDismissListener(PushActivity activity, SimpleDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs whatever closed the dialog, button or otherwise.
        this.activity.finish();
        // The dialog leaves openDialogs so the activity holds no closed dialog.
        this.activity.openDialogs.remove(this.dialog);
    }
}
