/*
 * Logs in with an OAuth2 access token from the Weibo SDK. buildRequest rejects a missing token,
 * uid or access token, and otherwise sends the uid and access token with the game and user ids.
 * handleResponse saves the user info with default login parameters, and the constructor only
 * stores the token without starting the task.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.WeiboOauthUserRequest;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class WeiboTokenLogin extends LoginTask {
    public Oauth2AccessToken token;

    public WeiboTokenLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, Oauth2AccessToken token, LoginCallback callback) {
        super(activity, gameId, gameKey, loginOptions,true, callback);
        this.token = token;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        // The null check runs before getUid and getAccessToken, so a null token fails with the
        // login-failed message instead of a NullPointerException.
        if (null == token) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }

        String uid = token.getUid();
        String accessToken = token.getAccessToken();
        // Both values must be non-empty; if either is missing, the login fails the same way as
        // with a null token.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(accessToken)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }

        // The uid and access token are sent with the game id and the user id from ctx.userInfo.
        return new WeiboOauthUserRequest(gameId, ctx.userInfo.userId, uid, accessToken);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp);
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
