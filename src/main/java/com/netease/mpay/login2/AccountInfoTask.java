/*
 * Fetches account info for an account and password and, when the server reply is valid, stamps it
 * with an encoded form of the current user account's key. The constructor stores the credentials
 * and starts the task at once, and runInBackground returns the response as the task result.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.AccountInfoRequest;
import com.netease.mpay.server.response.AccountInfoResponse;
import com.netease.mpay.widget.ByteEncoder;

public class AccountInfoTask extends BaseTask {
    public String accountId;
    public String password;

    public AccountInfoTask(Activity activity, String gameId, String gameKey, String account, String password, TaskCallback<AccountInfoResponse> callback) {
        super(activity, gameId, gameKey, callback);
        this.accountId = account;
        this.password = password;
        // execute() comes last so that runInBackground sees both credential fields already set.
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        AccountInfoResponse resp = new ServerRequestExecutor<AccountInfoResponse>(activity, gameId, userId)
                .execute(new AccountInfoRequest(gameId, ctx.getUserAccount().userId, accountId, password));
        // deviceId is filled only for a valid response; an invalid one is returned unchanged,
        // unlike UserInfoTask, which always sets it.
        if (resp.isValid()) {
            resp.deviceId = ByteEncoder.encode(ctx.getUserAccount().key);
        }
        return resp;
    }
}
