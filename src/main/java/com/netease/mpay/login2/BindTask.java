/*
 * Binds an account and password to the current user account by sending a BindRequest and returning
 * the server's TokenResponse. The task is marked cached and started from the constructor.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.BindRequest;
import com.netease.mpay.server.response.TokenResponse;

public class BindTask extends BaseTask {
    public String accountId;
    public String password;

    public BindTask(Activity activity, String gameId, String gameKey, String accountId, String password, TaskCallback callback) {
        super(activity, gameId, gameKey, callback);
        this.accountId = accountId;
        this.password = password;
        // isCached must be set before execute() so the flag applies to this run.
        isCached = true;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The executor is keyed by the task's userId field, while the request carries the user id
        // of the task context's user account.
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId)
                .execute(new BindRequest(ctx.getUserAccount().userId, accountId, password));
    }

}
