/*
 * Logs in by exchanging a ticket for user info through the LoginTask flow, and saves every result
 * as a login from user input.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.MostOneAuthRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * 处理通过ticket获取有效用户信息的登录流程
 */
public class TicketLoginTask extends LoginTask {
    public String ticket;

    public TicketLoginTask(Activity activity, String gameId, String userId, LoginOptions options, String ticket,
                           LoginCallback callback) {
        super(activity, gameId, userId, options, true, callback);
        this.ticket = ticket;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) throws ServerException.FixedCodeException {
        // Thrown inside the try of runInBackground, so it reaches handleError, which by default
        // rethrows it; an empty or null ticket never reaches the server.
        if (TextUtils.isEmpty(ticket)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__login_failed));
        }
        return new MostOneAuthRequest(context.userInfo.uuid, ticket);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 resultResponse) {
        LoginExtraBase.LoginParams option = new LoginExtraBase.LoginParams(resultResponse);
        // fromInput is always true here, unlike the password tasks, and the params carry no SMS
        // flag.
        saveLoginResult(activity, gameId, context.dataCache, userId, resultResponse,
                null, option, widget, true);
    }
}
