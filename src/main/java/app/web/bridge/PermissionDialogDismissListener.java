/*
 * Reads SimpleDialog.sureListener at dismissal time to tell a confirmed close from any other
 * close, and rejects the pending GamingCallback only in the second case.
 */
package app.web.bridge;

import android.content.DialogInterface;

import app.ui.dialog.SimpleDialog;
import app.utils.GamingCallback;

/**
 * Closing the location permission tip without its confirm button ends the pending request as
 * declined. SimpleDialog clears sureListener once the confirm button is clicked, so a confirmed
 * tip does not decline after it has already resolved.
 */
public final class PermissionDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GamingCallback callback;

    public PermissionDialogDismissListener(GamingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any dialog that is not a SimpleDialog always rejects; the reason passed to reject is
        // null.
        if (!(dialog instanceof SimpleDialog) || ((SimpleDialog) dialog).sureListener != null) {
            callback.reject(null);
        }
    }
}
