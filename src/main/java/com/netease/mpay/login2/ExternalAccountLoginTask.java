/*
 * Logs in by binding a third-party account, given by open id, access token and platform name, to
 * the current user. buildRequest fails with a message error if any of the three is empty.
 * Otherwise it builds a ThirdPartyBindRequest from them plus the game id and the user id and name
 * from the request context. handleResponse saves the result with login params that keep the open
 * id, platform and access token.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.ExternalLoginExtra;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.ThirdPartyBindRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

public class ExternalAccountLoginTask extends LoginTask {
    public String openId;
    public String platform;
    public String accessToken;

    public ExternalAccountLoginTask(Activity activity, String server, String accountId,
            String openId, String accessToken, String platform, LoginCallback callback) {
        // Always uses a new LoginOptions instead of taking options from the caller, unlike the
        // other login tasks here.
        super(activity, server, accountId, new LoginOptions(), false, callback);
        this.openId = openId;
        this.accessToken = accessToken;
        this.platform = platform;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) throws ServerException.ErrorBuilder {
        final String err_tips = activity.getString(R.string.netease_mpay__login_err_no_input_external_account);
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(platform)) {
            throw new ServerException.ErrorBuilder().withMessage(err_tips);
        }
        return new ThirdPartyBindRequest(gameId, context.userInfo.userId, context.userInfo.userName, openId, accessToken, platform);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 response) {
        // The argument order here is response, openId, platform, accessToken, which differs from
        // the constructor's order of openId, accessToken, platform.
        ExternalLoginExtra.ExternalLoginParams loginParams = new ExternalLoginExtra.ExternalLoginParams(response, openId, platform, accessToken);
        saveLoginResult(activity, gameId, context.dataCache, userId, response, null, loginParams, widget, true);
    }
}
