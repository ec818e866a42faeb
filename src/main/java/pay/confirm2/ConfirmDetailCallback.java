/*
 * Turns an event-query result into at most one call on the ResultListener2 it holds. A successful
 * result with status 0 and an event goes to onSuccess. Failures, missing data and status 1 go to
 * onFailed with the result's code and message.
 */
package pay.confirm2;

import net.rentarex.TaskCallback;
import net.rentarex.Result;
import app.payconfirm.response.QueryEventResponse;

public final class ConfirmDetailCallback implements TaskCallback<QueryEventResponse> {
    public final ResultListener2 listener;

    public ConfirmDetailCallback(ConfirmManager confirmManager, ResultListener2 resultListener2) {
        this.listener = resultListener2;
    }

    @Override
    public final void onResult(Result<QueryEventResponse> result) {
        if (result.success) {
            if (result.data == null) {
                this.listener.onFailed(result.code, result.message);
                return;
            }
            // Status 0 without an event, or any status other than 0 and 1, ends here with neither
            // listener call; for example, status 2 is dropped silently.
            if (result.data.status == 0 && result.data.event != null) {
                this.listener.onSuccess(result.data.event);
                return;
            } else if (result.data.status != 1) {
                return;
            }
        }
        this.listener.onFailed(result.code, result.message);
    }
}
