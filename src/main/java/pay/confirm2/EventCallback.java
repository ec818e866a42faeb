/*
 * Callback for a cancel-event request that takes no action on any result, success or failure.
 */
package pay.confirm2;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.CancelEventResponse;

public final class EventCallback implements TaskCallback<CancelEventResponse> {
    public EventCallback(ConfirmManager confirmManager) {
    }

    @Override
    public final void onResult(Result<CancelEventResponse> result) {
    }
}
