/*
 * Sends a TenpayRequest with an account id, a token and the current account's user id, and returns
 * the server's KeyValueResponse. The constructor stores both fields and then starts the task.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.TenpayRequest;
import com.netease.mpay.server.response.KeyValueResponse;

public class ServerConfigTask extends BaseTask {
    public String accountId;
    public String token;

    public ServerConfigTask(Activity activity, String gameId, String gameKey, String account, String token, TaskCallback<KeyValueResponse> callback) {
        super(activity, gameId, gameKey, callback);
        this.accountId = account;
        this.token = token;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The executor is keyed by the task's userId field, and the request by the context
        // account's user id.
        return new ServerRequestExecutor<KeyValueResponse>(activity, gameId, userId)
                .execute(new TenpayRequest(gameId, ctx.getUserAccount().userId, accountId, token));
    }
}
