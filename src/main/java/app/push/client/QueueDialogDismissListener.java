/*
 * Runs when the queue dialog closes. It removes the countdown task from the main handler so no
 * pending tick runs, finishes the push activity, and drops the dialog from the activity's
 * open-dialog set.
 */
package app.push.client;

import android.content.DialogInterface;

import com.netease.android.cloud.push.PushActivity;
import com.netease.android.zennorio.application.CGApp;

import app.ui.dialog.SimpleDialog;

/**
 * Stops the countdown and closes the activity once the queue dialog is dismissed
 */
public final class QueueDialogDismissListener implements DialogInterface.OnDismissListener {
    public final QueueTimerTask queueRunnable;
    public final SimpleDialog dialog;
    public final PushActivity activity;

    public QueueDialogDismissListener(PushActivity activity, QueueTimerTask queueRunnable,
                                      SimpleDialog dialog) {
        this.activity = activity;
        this.queueRunnable = queueRunnable;
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        CGApp.INSTANCE.getMainHandler().removeCallbacks(this.queueRunnable);
        this.activity.finish();
        this.activity.openDialogs.remove(this.dialog);
    }


}
