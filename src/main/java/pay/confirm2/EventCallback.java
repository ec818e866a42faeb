package pay.confirm2;

import vendor.sdk.payconfirm.api.base.TaskCallback;
import vendor.sdk.payconfirm.api.base.TaskResult;
import app.payconfirm.response.CancelEventResponse;

/**
 * Receives a cancel-event result. onResult takes no action.
 */
public final class EventCallback implements TaskCallback<CancelEventResponse> {
    public EventCallback(ConfirmManager confirmManager) {
    }

    @Override
    public final void onResult(TaskResult<CancelEventResponse> result) {
    }
}
