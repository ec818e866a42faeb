/*
 * Cancels a contract of the given type for the logged-in user, showing progress while the request
 * runs and returning no value.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ContractUnsignRequest;

public class SignRemoveTask extends AbstractLoginTask {

    public int type;
    public SignRemoveTask(Activity activity, String userId, String gameGoal, int type, TaskCallback<Void> callback) {
        super(activity, userId, gameGoal, callback);
        this.type = type;
        showProgress();
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        // The response is ignored and null returned, so errors reach the callback only as a thrown
        // ServerException.
        new ServerRequestExecutor<Void>(activity, gameId, userId).execute(new ContractUnsignRequest(taskContext.getUserAccount().deviceId, this.userInfo.uid, this.userInfo.token, type));
        return null;
    }
}
