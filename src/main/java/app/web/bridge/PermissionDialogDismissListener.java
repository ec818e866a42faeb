package app.web.bridge;

import android.content.DialogInterface;

import app.utils.GamingCallback;

/** Closing the location permission tip ends the pending request as declined. */
public final class PermissionDialogDismissListener implements DialogInterface.OnDismissListener {
    public final GamingCallback callback;

    public PermissionDialogDismissListener(GamingCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        callback.reject(null);
    }
}
