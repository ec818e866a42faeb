/*
 * Logs in with a session id, sent through a DouyinAuthRequest together with the context's device
 * id. An empty session id fails with the generic login-failed error before any request is built.
 * On success the response is saved with LoginParams built from it.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.DouyinAuthRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class SessionLoginTask extends LoginTask {

    public String sessionId;

    public SessionLoginTask(Activity activity, String server, String accountId,
                            LoginOptions options, String sessionId, LoginCallback callback) {
        super(activity, server, accountId, options, true, callback);
        this.sessionId = sessionId;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) throws ServerException.FixedCodeException {
        if (TextUtils.isEmpty(sessionId)) {
            throw new ServerException.FixedCodeException(
                    activity.getString(R.string.netease_mpay__login_failed));
        }
        // Unlike the other login tasks here, this request carries no game id, only the device id
        // and the session id.
        return new DouyinAuthRequest(context.userInfo.deviceId, sessionId);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 response) {
        LoginExtraBase.LoginParams loginParams = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, context.dataCache, userId, response, null, loginParams, widget, true);
    }
}
