package pay.confirm2;

import android.app.Dialog;

/**
 * What the confirm dialog's two buttons do with the event on screen. EventDialogListener
 * implements it.
 */
public interface DialogListener {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
