/*
 * Dialog cancel listener that runs the stored Runnable whenever the dialog is cancelled; the
 * DialogInterface argument is unused.
 */
package app.gaming.launcher;

import android.content.DialogInterface;

public final class DialogCancelTask implements DialogInterface.OnCancelListener {

  @Override
  public final void onCancel(DialogInterface dialog) {
      runnable.run();
  }

    public DialogCancelTask(Runnable runnable) {
        this.runnable = runnable;
    }

  public final Runnable runnable;
}
