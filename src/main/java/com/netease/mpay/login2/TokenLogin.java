/*
 * Logs in with a token string through LoginTask. buildRequest rejects a null or empty token and
 * otherwise sends it with the user id from ctx.userInfo, and handleResponse saves the user info
 * with default login parameters. The constructor does not start the task.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.TokenRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

public class TokenLogin extends LoginTask {
    public String token;

    public TokenLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, String token, LoginCallback callback) {
        super(activity, gameId, gameKey, loginOptions,true, callback);
        this.token = token;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        // This check fails before any request is sent, with the login-failed message.
        if (TextUtils.isEmpty(token)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }
        return new TokenRequest(ctx.userInfo.userId, token);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp);
        // Default LoginParams are used with no SMS flag, unlike in OAuthLogin and SessionLogin.
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
