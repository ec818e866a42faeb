/*
 * Logs in with a phone number through the LoginTask flow and can replace the server's nickname
 * with a chosen one before the result is saved. The constructor does not start the task;
 * buildRequest checks the phone and builds the request, and handleResponse saves the result.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.MobileLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class MobileLogin extends LoginTask {
    public String phone;
    public String nickname;

    public MobileLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, String phone, LoginCallback callback) {
        super(activity, gameId, gameKey, loginOptions,true, callback);
        this.phone = phone;
    }

    /**
     * Returns this for chaining, and only takes effect if it is set before handleResponse runs.
     */
    public MobileLogin withNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        // A null or empty phone fails with the login-failed message before any request is made.
        if (TextUtils.isEmpty(phone)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }
        // The request pairs the phone with the user id from ctx.userInfo.
        return new MobileLoginRequest(ctx.userInfo.userId, phone);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        // A non-empty nickname is saved as the account's nickname, in place of the server's.
        if (!TextUtils.isEmpty(nickname)) {
            resp.nickName = nickname;
        }
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp);
        // The response is saved with the possibly replaced nickname, because resp was changed
        // above.
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
