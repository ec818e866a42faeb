package app.payconfirm.task;

import app.sdk.payconfirm.api.base.BaseRequest;
import app.sdk.payconfirm.api.base.BaseTask;
import app.sdk.payconfirm.api.base.TaskCallback;
import app.payconfirm.response.QueryEventResponse;

/**
 * Takes a prebuilt request, so the caller picks the query source.
 */
public final class QueryEventTask extends BaseTask<QueryEventResponse> {
    public QueryEventTask(BaseRequest<QueryEventResponse> baseRequest,
                          TaskCallback<QueryEventResponse> callback) {
        super(baseRequest, callback);
    }
}
