/*
 * Pause button shown during a download: a click pauses the shared controller's download and
 * restores the percent label it was built with, keeping itself as the sure listener.
 */
package announcement;

import android.view.View;

import app.ui.dialog.SimpleDialog;
import app.update.ui.UpgradeManager.UpgradeController;

public final class ProgressDismissClickListener implements View.OnClickListener {
    public final SimpleDialog dialog;
    public final String text;

    @Override
    public void onClick(View view) {
        ((UpgradeController) app.update.ui.UpgradeManager.controller).pauseDownload();
        SimpleDialog simpleDialog = this.dialog;
        simpleDialog.sureText = this.text;
        simpleDialog.sureListener = this;
    }

    public ProgressDismissClickListener(SimpleDialog simpleDialog, String str) {
        this.dialog = simpleDialog;
        this.text = str;
    }
}
