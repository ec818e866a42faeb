/*
 * Adapts a click listener to the dialog cancel callback, so cancelling the dialog runs that
 * listener.
 */
package app.ui.dialog;

import android.content.DialogInterface;
import android.view.View;

//Trigger the cancel listener when the dialog is canceled
public final class CancelDismissListener implements DialogInterface.OnCancelListener {
    public final View.OnClickListener cancelListener;

    @Override
    public final void onCancel(DialogInterface dialog) {
        View.OnClickListener onClickListener = this.cancelListener;
        if (onClickListener != null) {
            // The listener receives a null view, so it must not rely on its argument.
            onClickListener.onClick(null);
        }
    }

    public CancelDismissListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
    }
}
