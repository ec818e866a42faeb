/*
 * Task that builds a PullEventRequest for the given user IDs and passes it, with the callback, to
 * BaseTask.
 */
package app.payconfirm.task;

import net.rentarex.BaseTask;
import net.rentarex.TaskCallback;
import app.payconfirm.request.PullEventRequest;
import app.payconfirm.response.PullEventResponse;

import java.util.List;

public final class PullEventTask extends BaseTask<PullEventResponse> {
    public PullEventTask(List<String> userIds, TaskCallback<PullEventResponse> callback) {
        super(new PullEventRequest(userIds), callback);
    }
}
