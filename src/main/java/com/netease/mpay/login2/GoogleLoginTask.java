package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.api.GoogleApiClient;
import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.GoogleLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * Login that sends the server auth code of a Google sign-in for the account stored under
 * accountId; the client that signed in is kept so the caller can sign it out on an error.
 */
public class GoogleLoginTask extends LoginTask {
    public GoogleApiClient googleApiClient;
    public String serverAuthCode;

    public GoogleLoginTask(Activity activity, String server, String accountId, LoginOptions options,
            GoogleApiClient googleApiClient, String serverAuthCode, LoginCallback callback) {
        super(activity, server, accountId, options, false, callback);
        this.googleApiClient = googleApiClient;
        this.serverAuthCode = serverAuthCode;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) throws ServerException {
        if (TextUtils.isEmpty(serverAuthCode)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }
        return new GoogleLoginRequest(gameId, context.userInfo.userId, serverAuthCode);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 response) {
        LoginExtraBase.LoginParams loginParams = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, context.dataCache, userId, response, null, loginParams, widget, true);
    }
}
