/*
 * Logs in by exchanging a ticket with a QrcodeExchangeRequest. It uses fixed LoginOptions built
 * from null and false, and saves the result with its last flag set to true.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.QrcodeExchangeRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class TicketLoginTask2 extends LoginTask {
    public String ticket;

    @Override
    public void handleResponse(LoginTask.RequestContext context, UserInfoResponse2 user) {
        LoginExtraBase.LoginParams parmas = new LoginExtraBase.LoginParams(user);
        saveLoginResult(this.activity, this.gameId, context.dataCache, this.userId, user, null, parmas, this.widget, true);
    }

    public TicketLoginTask2(Activity act, String baseUserId, String appId, String ticket, LoginTask.LoginCallback callback) {
        // Callers cannot pass options. They are always built from null and false, so
        // bindGuest-style choices are not available here.
        super(act, baseUserId, appId, new LoginTask.LoginOptions((String)null, false), true, callback);
        this.ticket = ticket;
    }

    @Override
    public RequestFields buildRequest(LoginTask.RequestContext context) throws ServerException.FixedCodeException {
        // A null or empty ticket fails before any request, with the login-failed message.
        if (TextUtils.isEmpty(this.ticket)) {
            throw new ServerException.FixedCodeException(this.activity.getString(R.string.netease_mpay__login_failed));
        } else {
            // Sends the game id, the device id and key from the stored user info, and the ticket.
            return new QrcodeExchangeRequest(this.gameId, context.userInfo.deviceId, context.userInfo.key, this.ticket);
        }
    }
}
