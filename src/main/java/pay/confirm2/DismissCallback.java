/*
 * Handles the server's reply to a confirm request sent from the dialog. On success the dialog is
 * closed through EventManager.dismissDialog, which also moves on to the next event. Codes 1500 and
 * 1501 close it as well, after a toast if a message exists. Any other failure leaves the dialog
 * open.
 */
package pay.confirm2;

import android.app.Dialog;
import android.text.TextUtils;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.ConfirmResponse;

public final class DismissCallback implements TaskCallback<ConfirmResponse> {
    public final EventDialogListener owner;
    public final Dialog dialog;

    public DismissCallback(EventDialogListener eventDialogListener, Dialog dialog) {
        this.owner = eventDialogListener;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(Result<ConfirmResponse> result) {
        if (result.success) {
            this.owner.manager.dismissDialog(this.dialog);
            return;
        }
        int i = result.code;
        if (i == 1500 || i == 1501) {
            if (!TextUtils.isEmpty(result.message)) {
                EventManager eventManager = this.owner.manager;
                eventManager.host.showToast(eventManager.activity, result.message);
            }
            this.owner.manager.dismissDialog(this.dialog);
            return;
        }
        EventManager eventManager2 = this.owner.manager;
        // Unlike the 1500/1501 branch, the message is shown here without an emptiness check.
        eventManager2.host.showToast(eventManager2.activity, result.message);
    }
}
