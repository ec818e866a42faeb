/*
 * Sends an account and password to the server in the background and hands the token response to
 * the task callback. The constructor stores the credentials and starts the progress display.
 * runInBackground builds one request from them and the cached device id.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.PaymentRequest;
import com.netease.mpay.server.response.TokenResponse;

public class AccountBindTask extends BaseTask {

    public String account;
    public String password;

    public AccountBindTask(Activity activity, String gameId, String gameGoal, String account, String password, TaskCallback<TokenResponse> callback) {
        super(activity, gameId, gameGoal, callback);
        this.account = account;
        this.password = password;
        showProgress();
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        // The executor's result is returned unmodified, and a ServerException propagates out of
        // this method.
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId).execute(new PaymentRequest(gameId, taskContext.getUserAccount().deviceId, account, password));
    }

}
