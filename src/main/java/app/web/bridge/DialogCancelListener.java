/*
 * Treats a cancelled dialog, such as one closed by back or an outside tap, as a rejection of the
 * GamingCallback, passing null.
 */
package app.web.bridge;

import android.content.DialogInterface;

import app.utils.GamingCallback;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final GamingCallback host;

    public DialogCancelListener(GamingCallback h) {
        this.host = h;
    }

    @Override
    public final void onCancel(DialogInterface dlg) {
        host.reject(null);
    }
}
