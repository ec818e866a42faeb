/*
 * Task that passes a CancelEventRequest for the given event ID, with the callback, to BaseTask.
 */
package app.payconfirm.task;

import net.rentarex.BaseTask;
import net.rentarex.TaskCallback;
import app.payconfirm.request.CancelEventRequest;
import app.payconfirm.response.CancelEventResponse;

public final class CancelEventTask extends BaseTask<CancelEventResponse> {
    public CancelEventTask(String eventId, TaskCallback<CancelEventResponse> callback) {
        super(new CancelEventRequest(eventId), callback);
    }
}
