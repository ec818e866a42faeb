/*
 * Logs in again with a session stored on the device. buildRequest looks up the Account by
 * sessionKey in the account store and sends its account id and session. handleResponse saves the
 * result with settings chosen by the server's login mode. The constructor does not start the task.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.SessionLoginRequest;
import com.netease.mpay.server.response.UserInfoResponse2;

public class SessionLogin extends LoginTask {
    public String sessionKey;
    public String extra;
    /**
     * This flag goes into the request itself; the base class always gets true in this position.
     */
    public boolean keepLogin;

    public SessionLogin(Activity activity, String gameId, String gameKey, LoginOptions loginOptions, String sessionKey, String extra, boolean keepLogin, LoginCallback callback) {
        super(activity, gameId, gameKey, loginOptions,true, callback);
        this.sessionKey = sessionKey;
        this.extra = extra;
        this.keepLogin = keepLogin;
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        Account account = ctx.dataCache.getAccountStore().findAccount(sessionKey);
        // A missing account or an empty session gives the login-expired message rather than the
        // generic login-failed one.
        if (account == null || TextUtils.isEmpty(account.session)) {
            throw new ServerException.FixedCodeException(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }
        return new SessionLoginRequest(ctx.userInfo.userId,
                account.accountId, account.session, extra, ctx.dataCache.getDeviceStore().getDeviceId(activity), keepLogin);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        // For login mode 7 the result is saved with PaymentOption.LoginParams, and the last
        // argument is the negation of verifiedFlag, so verifiedFlag true gives false. Any other
        // mode uses LoginExtraBase.LoginParams with true.
        if (7 == resp.loginMode) {
            PaymentOption.LoginParams options = new PaymentOption.LoginParams(resp).setLoginBySms(true);
            boolean securityCenter = !resp.verifiedFlag;
            saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, options, widget, securityCenter);
        } else {
            LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp).setLoginBySms(true);
            saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
        }
    }

}
