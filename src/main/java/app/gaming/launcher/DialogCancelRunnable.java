/*
 * Adapts a Runnable to a dialog cancel listener, running it on each cancel and ignoring which
 * dialog fired.
 */
package app.gaming.launcher;

import android.content.DialogInterface;

public final class DialogCancelRunnable implements DialogInterface.OnCancelListener {
  public final Runnable runnable;

  public DialogCancelRunnable(Runnable runnable) {
    this.runnable = runnable;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    this.runnable.run();
  }
}
