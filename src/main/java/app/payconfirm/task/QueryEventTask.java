/*
 * Task that takes a request already built by the caller, so the caller chooses the event ID and
 * source.
 */
package app.payconfirm.task;

import net.rentarex.BaseRequest;
import net.rentarex.BaseTask;
import net.rentarex.TaskCallback;
import app.payconfirm.response.QueryEventResponse;

public final class QueryEventTask extends BaseTask<QueryEventResponse> {
    public QueryEventTask(BaseRequest<QueryEventResponse> baseRequest,
                          TaskCallback<QueryEventResponse> callback) {
        super(baseRequest, callback);
    }
}
