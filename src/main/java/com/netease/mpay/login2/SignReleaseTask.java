/*
 * Sends a sign-and-pay request with a code for the logged-in user, shows progress, and reports
 * completion with no result value.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.SignPayRequest;

public class SignReleaseTask extends AbstractLoginTask {

    public String code;

    public SignReleaseTask(Activity activity, String userId, String gameGoal, String code, TaskCallback<Void> callback) {
        super(activity, userId, gameGoal, callback);
        this.code = code;
        showProgress();
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {

        // userId is passed first here instead of userInfo.uid; the response is discarded and null
        // returned, so a failure shows only as a thrown ServerException.
        new ServerRequestExecutor<Void>(activity, gameId, userId).execute(new SignPayRequest(userId, taskContext.getUserAccount().deviceId, this.userInfo.token, code));
        return null;
    }
}
