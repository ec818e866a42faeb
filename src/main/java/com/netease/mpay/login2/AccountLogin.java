/*
 * Logs in with an account value through the LoginTask flow: buildRequest turns the account into an
 * AccountLoginRequest, and handleResponse saves the server's user info. Unlike the BaseTask
 * subclasses here, the constructor does not start the task.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.AccountLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class AccountLogin extends LoginTask {
    public String account;

    public AccountLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, String account, LoginCallback callback) {
        // The fifth argument is fixed to true; OAuthLogin passes its keepLogin flag in this
        // position.
        super(activity, gameId, gameKey, loginOptions,true, callback);
        this.account = account;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        // A null or empty account fails before any request is built, with the generic login-failed
        // message.
        if (TextUtils.isEmpty(account)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }
        // This request carries the device id from ctx.userInfo, where most other login requests
        // here carry the user id.
        return new AccountLoginRequest(ctx.userInfo.deviceId, account);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp);
        // LoginParams is built from the response with no extra flags, and the trailing true
        // matches the other simple logins.
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
