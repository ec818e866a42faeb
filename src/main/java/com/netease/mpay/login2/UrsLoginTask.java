/*
 * Sends an UrsLoginRequest built only from gameId and the account string, and returns the
 * RelatedMobileResponse. Unlike the other tasks here, it uses no device id from the task context.
 * runInBackground only delegates to requestUrsLogin, and the constructor calls showProgress.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.UrsLoginRequest;
import com.netease.mpay.server.response.urslogin.RelatedMobileResponse;

public class UrsLoginTask extends BaseTask {

    public String account;

    public UrsLoginTask(Activity ctx, String capability, String realm, String account, TaskCallback<RelatedMobileResponse> callback) {
        super(ctx, capability, realm, callback);
        this.account = account;
        super.showProgress();
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        return requestUrsLogin();
    }

    /**
     * Public and declares ServerException, so it can run synchronously outside the task flow;
     * callers must handle the exception themselves.
     */
    public RelatedMobileResponse requestUrsLogin() throws ServerException {
        return new ServerRequestExecutor<RelatedMobileResponse>(activity, gameId, userId).execute(//
                new UrsLoginRequest(gameId, account));
    }
}
