/*
 * Logs in with an external account id and token through LoginTask, passing the caller's keepLogin
 * flag on to the base class. buildRequest adds the stored device id and the task's userId, and
 * handleResponse saves the user info marked as an SMS login.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.request.OAuthRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class OAuthLogin extends LoginTask {
    public String accountId;
    public String token;
    public String extra;

    public OAuthLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, String accountId, String token, String extra, boolean keepLogin, LoginCallback callback) {
        super(activity, gameId, gameKey, loginOptions, keepLogin, callback);
        this.accountId = accountId;
        this.token = token;
        this.extra = extra;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) {
        return new OAuthRequest(gameId, ctx.userInfo.userId,
                accountId, token, extra, ctx.dataCache.getDeviceStore().getDeviceId(activity), userId);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        // setLoginBySms(true) is applied here, just as in SessionLogin's default branch.
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp).setLoginBySms(true);
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
