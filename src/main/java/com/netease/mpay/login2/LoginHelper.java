/*
 * Runs a guest login for the current device. prepare reads the current user from a fresh
 * AccountCacheStore. buildRequest sends that device's id, key and udid in a GuestLoginRequest.
 * handleResponse saves the answer with saveLoginResult, like the other logins.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.LoginExtraBase;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.request.GuestLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.response.UserInfoResponse2;

/**
 * Channel 2's login for LoginStarter: a guest login of this device (GuestLoginRequest, the
 * device's id, key and udid), saved like every other login.
 */
public class LoginHelper extends LoginTask {
    public UserAccount deviceAccount;

    public LoginHelper(Activity activity, String gameId, String userId, LoginCallback callback) {
        super(activity, gameId, userId, new LoginOptions(), true, callback);
    }

    /** Reads the device's identity before the storage prompts; the request is built from it. */
    public void prepare() {
        deviceAccount = new AccountCacheStore(activity, gameId).getUserStore().getCurrentUser();
    }

    @Override
    public RequestFields buildRequest(RequestContext ctx) throws ServerException.FixedCodeException {
        // Falls back to the request context's user when prepare was not called or found no device
        // id. The chosen account is then used directly, so the context user has to be present.
        UserAccount device = deviceAccount != null && deviceAccount.deviceId != null ? deviceAccount : ctx.userInfo;
        return new GuestLoginRequest(gameId, device.deviceId, device.key, device.deviceUdid);
    }

    @Override
    public void handleResponse(RequestContext ctx, UserInfoResponse2 resp) {
        LoginExtraBase.LoginParams loginExtra = new LoginExtraBase.LoginParams(resp);
        saveLoginResult(activity, gameId, ctx.dataCache, userId, resp, null, loginExtra, widget, true);
    }
}
