/*
 * Logs in with an OAuth open id and access token. parseToken turns a JSON object into an
 * OAuthToken with an absolute expiry time. buildRequest sends the open id and token as a
 * QqLoginRequest, and handleResponse saves the login result with its last flag set to true.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.QqLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

import org.json.JSONException;
import org.json.JSONObject;

public class OAuthLoginTask extends LoginTask {
    /**
     * Must hold a non-empty openId and accessToken, or buildRequest fails with the login-failed
     * message and sends nothing.
     */
    public OAuthToken token;

    @Override
    public void handleResponse(LoginTask.RequestContext context, UserInfoResponse2 user) {
        LoginExtraBase.LoginParams parmas = new LoginExtraBase.LoginParams(user);
        saveLoginResult(this.activity, this.gameId, context.dataCache, this.userId, user, null, parmas, this.widget, true);
    }

    public OAuthLoginTask(Activity act, String baseUserId, String appId, LoginTask.LoginOptions options, OAuthToken token, LoginTask.LoginCallback callback) {
        super(act, baseUserId, appId, options, true, callback);
        this.token = token;
    }

    @Override
    public RequestFields buildRequest(LoginTask.RequestContext context) throws ServerException.FixedCodeException {
        if (this.token != null && !TextUtils.isEmpty(this.token.openId) && !TextUtils.isEmpty(this.token.accessToken)) {
            return new QqLoginRequest(context.userInfo.deviceId, this.token.openId, this.token.accessToken);
        } else {
            throw new ServerException.FixedCodeException(this.activity.getString(R.string.netease_mpay__login_failed));
        }
    }

    /**
     * Returns null, after logging, if token is not a JSONObject or if openid, access_token or
     * expires_in is missing.
     */
    public static OAuthLoginTask.OAuthToken parseToken(Object token) {
        try {
            OAuthLoginTask.OAuthToken ret = new OAuthLoginTask.OAuthToken();
            JSONObject openIdJson = (JSONObject)token;
            ret.openId = openIdJson.getString("openid");
            ret.accessToken = openIdJson.getString("access_token");
            long current = System.currentTimeMillis();
            // expires_in is read as a string of seconds and added to the current time in
            // milliseconds. Example: "7200" read at time t gives t + 7,200,000.
            ret.expireTime = current + Long.valueOf(openIdJson.getString("expires_in")) * 1000L;
            return ret;
        } catch (JSONException | ClassCastException e) {
            Logger.logException(e);
            return null;
        }
    }

    public static class OAuthToken {
        public String openId;
        public String accessToken;
        /**
         * An absolute time in epoch milliseconds, not a duration.
         */
        public long expireTime;
    }
}
