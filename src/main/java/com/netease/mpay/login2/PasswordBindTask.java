/*
 * Binds a user name and password to the current user through the LoginTask flow. buildRequest
 * sends the ByteEncoder-encoded password with the uuid, userId and stored device info.
 * handleResponse saves the result through saveLoginResult with the SMS login flag off.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.server.request.PasswordBindRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.ByteEncoder;

public class PasswordBindTask extends LoginTask {
    public String userName;
    public String password;

    public PasswordBindTask(Activity activity, String gameId, String userId, LoginOptions options, String userName, String password,
                            LoginCallback callback) {
        super(activity, gameId, userId, options, true, callback);

        this.userName = userName;
        this.password = password;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) {
        return new PasswordBindRequest(context.userInfo.uuid, userId,
                userName, ByteEncoder.encodeString(password),
                context.dataCache.getConfigStore().getDeviceInfo(activity));
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 resultResponse) {
        PaymentOption.LoginParams option = new PaymentOption.LoginParams(resultResponse).setLoginBySms(false);
        // An unverified response counts as user input, which lets saveLoginResult bump the login
        // time and count for the "login" key.
        boolean fromInput = !resultResponse.verifiedFlag;
        saveLoginResult(activity, gameId, context.dataCache, userId, resultResponse, null, option, widget, fromInput);
    }
}
