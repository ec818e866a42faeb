/*
 * Task that passes a TokenUpdateRequest for the given push token, with the callback, to BaseTask.
 */
package app.payconfirm.task;

import net.rentarex.BaseTask;
import net.rentarex.TaskCallback;
import app.payconfirm.request.TokenUpdateRequest;
import app.payconfirm.response.TokenUpdateResponse;

public final class TokenUpdateTask extends BaseTask<TokenUpdateResponse> {
    public TokenUpdateTask(String ngToken, TaskCallback<TokenUpdateResponse> callback) {
        super(new TokenUpdateRequest(ngToken), callback);
    }
}
