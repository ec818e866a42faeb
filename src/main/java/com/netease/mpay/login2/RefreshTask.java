/*
 * Sends a RefreshRequest with an account id, a token and the current account's user id, and
 * returns the server's TokenResponse. The task starts from its constructor after both fields are
 * set.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.RefreshRequest;
import com.netease.mpay.server.response.TokenResponse;

public class RefreshTask extends BaseTask {
    public String accountId;
    public String token;

    public RefreshTask(Activity activity, String gameId, String gameKey, String account, String token, TaskCallback<TokenResponse> callback) {
        super(activity, gameId, gameKey, callback);
        this.accountId = account;
        this.token = token;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // Any ServerException from the executor propagates out of runInBackground to the base
        // task.
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId)
                .execute(new RefreshRequest(gameId, ctx.getUserAccount().userId, accountId, token));
    }
}
