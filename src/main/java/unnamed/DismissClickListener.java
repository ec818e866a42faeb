/*
 * Click handler that passes the click to an optional wrapped listener and then dismisses a bottom
 * dialog. Modes 0 and 1 run the same steps, and any other mode throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ui.dialog.BottomDialog;

public final class DismissClickListener implements View.OnClickListener {
    public final int mode;
    public final Object listener;
    public final Object dialog;

    public DismissClickListener(int mode, Object listener, Object dialog) {
        this.mode = mode;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // The wrapped listener runs before dismiss(), so it acts while the dialog is still
                // open. A null listener is skipped, but the dialog is still dismissed.
                if (((View.OnClickListener) this.listener) != null) {
                    ((View.OnClickListener) this.listener).onClick(view);
                }
                ((BottomDialog) this.dialog).dismiss();
                return;
            case 1:
                if (((View.OnClickListener) this.listener) != null) {
                    ((View.OnClickListener) this.listener).onClick(view);
                }
                ((BottomDialog) this.dialog).dismiss();
                return;
            default:
                throw null;
        }
    }
}
