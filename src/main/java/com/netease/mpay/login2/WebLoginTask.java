/*
 * Sends a WebLoginRequest holding only the account string and returns the QrPayInfoResponse. The
 * realm is fixed to webLogin rather than taken from the caller. The constructor calls showProgress
 * and sets skipErrorAlert.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.QrPayInfoResponse;

public class WebLoginTask extends BaseTask {

    public String account;

    public WebLoginTask(Activity ctx, String capability, String account, TaskCallback callback) {
        super(ctx, capability, "webLogin", callback);
        this.account = account;
        super.showProgress();
        skipErrorAlert = true;
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        return requestWebLogin();
    }

    /**
     * Public, so it can be called directly outside runInBackground. The request object carries
     * only the account, while gameId and userId go to the executor.
     */
    public QrPayInfoResponse requestWebLogin() throws ServerException {
        return new ServerRequestExecutor<QrPayInfoResponse>(activity, gameId, userId).execute(//
                new WebLoginRequest(account));
    }
}
