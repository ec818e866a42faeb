/*
 * Logs in with a user name, password and optional SMS code through the LoginTask flow.
 * buildRequest sends all three with the uuid, userId and stored device info. handleResponse
 * chooses the login params and the input flag by whether a code was given, then calls
 * saveLoginResult.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.server.request.MobileLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * 处理通过用户名和密码（可选短信验证码）登录的流程
 */
public class SmsLoginTask extends LoginTask {
    public String username;
    public String password;
    public String smsCode;

    public SmsLoginTask(Activity activity, String gameId, String userId, LoginOptions options, String username,
                        String password, String smsCode,
                        LoginCallback callback) {
        super(activity, gameId, userId, options, true, callback);
        this.username = username;
        this.password = password;
        this.smsCode = smsCode;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) {
        return new MobileLoginRequest(
                context.userInfo.uuid, this.userId,
                this.username, this.password, this.smsCode,
                context.dataCache.getConfigStore().getDeviceInfo(activity));
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 resultResponse) {
        LoginExtraBase.LoginParams option;
        boolean fromInput;
        // With no code, PaymentOption params are used and only an unverified response counts as
        // input. With a code, the login always counts as input, so saveLoginResult bumps the login
        // time and count under the "login" key.
        if (TextUtils.isEmpty(smsCode)) {
            option = new PaymentOption.LoginParams(resultResponse).setLoginBySms(true);
            fromInput = !resultResponse.verifiedFlag;
        } else {
            option = new LoginExtraBase.LoginParams(resultResponse).setLoginBySms(true);
            fromInput = true;
        }
        saveLoginResult(activity, gameId, context.dataCache, userId, resultResponse, null, option, widget, fromInput);
    }
}
