/*
 * Sends an AppealUrlRequest and returns the TokenResponse from doRequest. The request carries the
 * device id, the uid and token of the inherited userInfo, and a second token given to the
 * constructor. This constructor sets skipErrorAlert and does not call showProgress.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;

import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.AppealUrlRequest;
import com.netease.mpay.server.response.TokenResponse;

public class TokenTask extends AbstractLoginTask {

    /**
     * Sent as the last request argument, separate from userInfo.token.
     */
    public String token;
    
    public TokenTask(Activity ctx, String capability, String realm, String token, TaskCallback<TokenResponse> callback) {
        super(ctx, capability, realm, callback);
        this.token = token;
        skipErrorAlert = true;
    }

    @Override
    public Object doRequest(TaskContext taskContext) throws ServerException {
        return new ServerRequestExecutor<TokenResponse>(activity, gameId, userId).execute(//
                new AppealUrlRequest(taskContext.getUserAccount().deviceId, userInfo.uid, userInfo.token, token));
    }

}
