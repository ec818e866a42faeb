/*
 * Click handler for dialog buttons that runs an optional listener and then dismisses the dialog.
 */
package app.ui.dialog;

import android.view.View;

// kind 0 is the ok button, 1 the cancel button; both run the listener and dismiss the dialog
public final class ConfirmClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * Both fields are stored as Object and cast on each click. listener must be a
     * View.OnClickListener or null, and dialog must be a CustomDialog, or the cast throws.
     */
    public final Object listener;
    public final Object dialog;

    @Override
    public final void onClick(View view) {
        View.OnClickListener onClickListener;
        switch (this.kind) {
            case 0:
                onClickListener = (View.OnClickListener) this.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                ((CustomDialog) this.dialog).dismiss();
                return;
            case 1:
                onClickListener = (View.OnClickListener) this.listener;
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
                ((CustomDialog) this.dialog).dismiss();
                return;
            default:
                // Any kind other than 0 or 1 throws a NullPointerException on click.
                throw null;
        }
    }

    public ConfirmClickListener(int kind, Object listener, Object dialog) {
        this.kind = kind;
        this.listener = listener;
        this.dialog = dialog;
    }
}
