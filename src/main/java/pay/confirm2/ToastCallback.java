package pay.confirm2;

import vendor.sdk.payconfirm.api.base.TaskCallback;
import vendor.sdk.payconfirm.api.base.TaskResult;
import app.payconfirm.response.CancelEventResponse;

/**
 * Shows a toast only when the cancel request fails.
 */
public final class ToastCallback implements TaskCallback<CancelEventResponse> {
    public final EventDialogListener owner;

    public ToastCallback(EventDialogListener eventDialogListener) {
        this.owner = eventDialogListener;
    }

    @Override
    public final void onResult(TaskResult<CancelEventResponse> result) {
        if (!result.success) {
            EventManager eventManager = this.owner.manager;
            eventManager.host.showToast(eventManager.activity, result.message);
        }
    }
}
