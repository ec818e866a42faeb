/*
 * Contract for the confirmation dialog that EventManager shows, checks and dismisses.
 */
package pay.confirm2;

import android.app.Dialog;

public interface ConfirmDialog {
    Dialog getDialog();

    void dismiss();

    boolean isShowing();

    void show(String str, String str2, String str3, DialogListener dialogListener);
}
