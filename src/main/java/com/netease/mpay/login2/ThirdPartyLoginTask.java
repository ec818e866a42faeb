/*
 * Logs in with credentials (phone, account name, password, captcha and verify code) through
 * UserByUrsCookieRequest. On success it saves the result with LoginParams built from the response
 * and no account. The device id and key come from the request context.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.UserByUrsCookieRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

public class ThirdPartyLoginTask extends LoginTask {

    public String accountName;
    public String password;
    public String captcha;
    public String verifyCode;
    public String phone;

    @Override
    public void handleResponse(final RequestContext request, final UserInfoResponse2 response) {
        // Extra login params come from the response, and the account argument is null, as in the
        // other credential-based tasks.
        LoginExtraBase.LoginParams params = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, request.dataCache, userId, response, null, params, widget, true);
    }

    public ThirdPartyLoginTask(Activity activity, String appId, String token, LoginOptions options,
                               String phone, String accountName, String password,
                               String captcha, String verifyCode,
                               boolean runInUi, LoginCallback callback) {
        super(activity, appId, token, options, runInUi, callback);
        this.accountName = accountName;
        this.password = password;
        this.captcha = captcha;
        this.phone = phone;
        this.verifyCode = verifyCode;
    }

    @Override
    public RequestFields buildRequest(RequestContext request) {
        // The device id and key are read from the request context at send time; the constructor
        // fields supply the rest.
        return new UserByUrsCookieRequest(gameId, request.userInfo.deviceId,
                request.userInfo.key, phone, accountName, password, captcha, verifyCode);
    }
}
