/*
 * Logs in with a user name and password through the LoginTask flow. They are sent with the user
 * uuid in a LoginBySmsRequest, and the result is saved as an SMS-flagged login.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.server.request.LoginBySmsRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

public class PasswordLoginTask extends LoginTask {
    public String username;
    public String password;

    public PasswordLoginTask(Activity activity, String gameId, String userId, LoginOptions options, String username, String password,
                             LoginCallback callback) {
        super(activity, gameId, userId, options, true, callback);

        this.username = username;
        this.password = password;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) {
        // Unlike PasswordBindTask, the password is sent as given, without ByteEncoder, and no
        // device info is added.
        return new LoginBySmsRequest(context.userInfo.uuid, username, password);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 resultResponse) {
        PaymentOption.LoginParams option = new PaymentOption.LoginParams(resultResponse).setLoginBySms(true);
        // As in PasswordBindTask, only an unverified response counts as user input.
        boolean fromInput = !resultResponse.verifiedFlag;
        saveLoginResult(activity, gameId, context.dataCache, userId, resultResponse, null, option, widget, fromInput);
    }
}
