/*
 * Task that builds a ConfirmRequest from event ID, order ID and action and passes it, with the
 * callback, to BaseTask.
 */
package app.payconfirm.task;

import net.rentarex.BaseTask;
import net.rentarex.TaskCallback;
import app.payconfirm.request.ConfirmRequest;
import app.payconfirm.response.ConfirmResponse;

public final class ConfirmTask extends BaseTask<ConfirmResponse> {
    public ConfirmTask(String eventId, String orderId, String action,
                       TaskCallback<ConfirmResponse> callback) {
        super(new ConfirmRequest(eventId, orderId, action), callback);
    }
}
