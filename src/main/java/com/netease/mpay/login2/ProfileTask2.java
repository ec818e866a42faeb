/*
 * Sends a HuabeiPaymentRequest with the account, the password and the current account's user id,
 * and returns the server's TokenResponse. The constructor stores both credentials and starts the
 * task.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.HuabeiPaymentRequest;
import com.netease.mpay.server.response.TokenResponse;

public class ProfileTask2 extends BaseTask {
    public String accountId;
    public String password;

    public ProfileTask2(Activity activity, String gameId, String gameKey, String account, String password, TaskCallback<TokenResponse> callback) {
        super(activity, gameId, gameKey, callback);
        accountId = account;
        this.password = password;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        // The executor uses the task's userId field, while the request uses the context account's
        // user id.
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId)
                .execute(new HuabeiPaymentRequest(gameId, ctx.getUserAccount().userId, accountId, password));
    }
}
