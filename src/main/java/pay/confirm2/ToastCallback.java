/*
 * Reports a failed cancel-event request by toasting its message on the manager's activity. Success
 * does nothing, because EventDialogListener.onCancel dismisses the dialog before sending the
 * request.
 */
package pay.confirm2;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.CancelEventResponse;

public final class ToastCallback implements TaskCallback<CancelEventResponse> {
    public final EventDialogListener owner;

    public ToastCallback(EventDialogListener eventDialogListener) {
        this.owner = eventDialogListener;
    }

    @Override
    public final void onResult(Result<CancelEventResponse> result) {
        if (!result.success) {
            EventManager eventManager = this.owner.manager;
            eventManager.host.showToast(eventManager.activity, result.message);
        }
    }
}
