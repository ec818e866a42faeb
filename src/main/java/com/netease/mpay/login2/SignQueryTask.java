/*
 * Queries the contract status of the logged-in user in the background and returns the server's
 * status response unchanged.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractQueryRequest;
import com.netease.mpay.server.response.ContractStatusResponse;

public class SignQueryTask extends AbstractLoginTask {

    public SignQueryTask(Activity activity, String userId, String gameGoal, TaskCallback callback) {
        super(activity, userId, gameGoal, callback);
        // Marked as a background task with caching off, and no progress display is started.
        super.background = true;
        super.isCached = false;
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        // The uid and token sent here come from the inherited userInfo.
        ContractStatusResponse response = new ServerRequestExecutor<ContractStatusResponse>(activity, gameId, userId).execute(new ContractQueryRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token));
        return response;
    }
}
