package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.FacebookLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * Login that sends a Facebook id and access token for the account stored under accountId.
 */
public class FacebookLoginTask extends LoginTask {
    public FacebookLoginTask(Activity activity, String server, String accountId,
            LoginOptions options, String facebookId, AccessToken accessToken, LoginCallback callback) {
        super(activity, server, accountId, options, false, callback);
        // Assigns accountId again after the super constructor, using the same value passed to it.
        this.userId = accountId;
        this.facebookId = facebookId;
        this.accessToken = accessToken;
    }
    public String facebookId;

    public AccessToken accessToken;

    @Override
    public RequestFields buildRequest(RequestContext context) {
        try {
            final String err_login_expired;
            String token;
            String userId;
            err_login_expired = activity.getString(R.string.netease_mpay__err_login_expired_and_login_again);
            // A null accessToken throws here; that exception leaves through sneakyThrow like the
            // others.
            token = accessToken.getToken();
            // An empty token is treated as an expired login and asks the user to log in again.
            if (TextUtils.isEmpty(token)) {
                throw new ServerException.FixedCodeException(err_login_expired);
            }
            userId = context.userInfo.userId;

            return new FacebookLoginRequest(gameId, userId, facebookId, token);
        } catch (Throwable t) {
            // Lets checked exceptions leave buildRequest even though its signature declares none.
            throw sneakyThrow(t);
        }
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 response) {
        LoginExtraBase.LoginParams loginParams = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, context.dataCache, userId, response, null, loginParams, widget, true);
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
