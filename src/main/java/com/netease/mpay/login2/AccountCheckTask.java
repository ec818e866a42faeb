/*
 * Sends one MobileLoginInfoRequest and returns the executor's AccountExtraInfo result from
 * runInBackground. The request is built from the task context's device id, the stored token and
 * flag, and the inherited userId. The constructor stores both values and then calls showProgress,
 * so every instance shows progress.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.MobileLoginInfoRequest;
import com.netease.mpay.server.response.AccountExtraInfo;

public class AccountCheckTask extends BaseTask {

    /**
     * Read when runInBackground builds the request, so a value reassigned before the task runs is
     * the one sent.
     */
    public String token;
    public boolean flag;

     @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
         return new ServerRequestExecutor<AccountExtraInfo>(activity, gameId, userId).execute(
                 new MobileLoginInfoRequest(taskContext.getUserAccount().deviceId, token, userId, flag));
    }

    public AccountCheckTask(Activity ctx, String capability, String realm, String token, boolean flag, TaskCallback<AccountExtraInfo> callback) {
        super(ctx, capability, realm, callback);
        this.token = token;
        this.flag = flag;
        super.showProgress();
    }
}
