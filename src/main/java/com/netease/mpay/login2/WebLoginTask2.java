/*
 * Runs a web login with an account and password on the base task's background path. The server's
 * QrLoginResponse goes to the callback handed to the base task, and the constructor shows progress
 * immediately.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.WebLoginRequest;
import com.netease.mpay.server.response.QrLoginResponse;

public class WebLoginTask2 extends BaseTask<QrLoginResponse> {

    public String account;
    public String password;

    public WebLoginTask2(Activity activity, String channel, String account, String password,
                         TaskCallback<QrLoginResponse> callback) {
        super(activity, channel, "webLogin", callback);
        this.account = account;
        this.password = password;
        showProgress();
    }

    @Override
    public QrLoginResponse runInBackground(TaskContext context) throws ServerException {
        return requestWebLogin();
    }

    /**
     * Builds a WebLoginRequest and executes it with the base task's gameId and userId. A
     * ServerException passes straight up to the base task's background handling.
     */
    public QrLoginResponse requestWebLogin() throws ServerException {
        WebLoginRequest request = new WebLoginRequest(account, password);
        ServerRequestExecutor<QrLoginResponse> executor = new ServerRequestExecutor<>(activity, gameId, userId);
        return executor.execute(request);
    }
}
