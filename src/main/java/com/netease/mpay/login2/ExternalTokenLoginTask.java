/*
 * Logs in with a login token obtained elsewhere, sending it with details of the app and device.
 * buildRequest fails with a generic login-failed error when the token is empty. Otherwise it
 * builds an ExternalTokenLoginRequest from the game id, the context's user id and device token,
 * the package name, the encoded Android id and signature, the SDK level and the device model.
 * handleResponse stores the result with plain LoginParams built from the response.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.ExternalTokenLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.ByteEncoder;

public class ExternalTokenLoginTask extends LoginTask {
    public String loginToken;

    public ExternalTokenLoginTask(Activity activity, String server, String accountId,
            LoginOptions options, String loginToken, LoginCallback callback) {
        super(activity, server, accountId, options, true, callback);
        this.loginToken = loginToken;
    }

    @Override
    public RequestFields buildRequest(RequestContext context) throws ServerException.FixedCodeException {
        if (TextUtils.isEmpty(loginToken)) {
            throw new ServerException.FixedCodeException(
                    activity.getString(R.string.netease_mpay__login_failed));
        }
        return new ExternalTokenLoginRequest(gameId,
                context.userInfo.userId, loginToken,
                activity.getPackageName(),
                ByteEncoder.encodeAndroidId((Context) activity),
                String.valueOf(Build.VERSION.SDK_INT),
                ByteEncoder.encodeSignature(activity),
                Build.MODEL,
                context.userInfo.deviceToken);
    }

    @Override
    public void handleResponse(RequestContext context, UserInfoResponse2 response) {
        LoginExtraBase.LoginParams loginParams = new LoginExtraBase.LoginParams(response);
        saveLoginResult(activity, gameId, context.dataCache, userId, response, null, loginParams, widget, true);
    }
}
