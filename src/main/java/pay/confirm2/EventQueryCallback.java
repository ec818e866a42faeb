/*
 * Callback for a confirm request that takes no action on any result, success or failure.
 */
package pay.confirm2;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.ConfirmResponse;

public final class EventQueryCallback implements TaskCallback<ConfirmResponse> {
    public EventQueryCallback(ConfirmManager confirmManager) {
    }

    @Override
    public final void onResult(Result<ConfirmResponse> result) {
    }
}
