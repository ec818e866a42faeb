package pay.confirm2;

import vendor.sdk.payconfirm.api.base.TaskCallback;
import vendor.sdk.payconfirm.api.base.TaskResult;
import app.payconfirm.response.ConfirmResponse;

/**
 * Receives a confirm result. onResult takes no action.
 */
public final class EventQueryCallback implements TaskCallback<ConfirmResponse> {
    public EventQueryCallback(ConfirmManager confirmManager) {
    }

    @Override
    public final void onResult(TaskResult<ConfirmResponse> result) {
    }
}
