/*
 * Fetches user info for an account and password and sets the response's deviceId to an encoded
 * form of the current account's key. The constructor stores the credentials and starts the task.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.UserInfoRequest;
import com.netease.mpay.server.response.UserInfoResponse;
import com.netease.mpay.widget.ByteEncoder;

public class UserInfoTask extends BaseTask {
    public String accountId;
    public String password;

    public UserInfoTask(Activity activity, String gameId, String gameKey, String account, String password, TaskCallback<UserInfoResponse> callback) {
        super(activity, gameId, gameKey, callback);
        accountId = account;
        this.password = password;
        execute();
    }

    @Override
    public Object runInBackground(TaskContext ctx) throws ServerException {
        UserInfoResponse resp = new ServerRequestExecutor<UserInfoResponse>(activity, gameId, userId)
                .execute(new UserInfoRequest(gameId, ctx.getUserAccount().userId, accountId, password));
        // deviceId is set without a validity check, unlike in AccountInfoTask, so it applies to
        // every response the executor returns.
        resp.deviceId = ByteEncoder.encode(ctx.getUserAccount().key);
        return resp;
    }
}
