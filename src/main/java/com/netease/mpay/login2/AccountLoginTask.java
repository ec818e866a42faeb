/*
 * Logs in with an account name and password in two server steps. buildRequest first sends the
 * credentials in an AccountLoginRequest, which returns either related accounts or a token. If
 * accounts come back and no guest is being bound, it stores them and throws to stop the login, and
 * notifyResult turns that error into onAccountResult. Otherwise it returns a TokenLoginRequest
 * built from the token. On success handleResponse saves the login result, and this task's own
 * LoginCallback receives the user.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.AccountLoginRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.TokenLoginRequest;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.server.response.UserInfoResponse2;

public class AccountLoginTask extends LoginTask {
    public String account;
    public String password;
    /**
     * Set only by buildRequest, just before it throws on related accounts. notifyResult reads a
     * non-null value as that case and calls onAccountResult instead of onError.
     */
    public RelatedAccounts relatedAccounts;
    public LoginCallback callback;

    public interface LoginCallback {
        void onAccountResult(RelatedAccounts relatedAccounts);

        void onError(TaskCallback.ErrorCode code, String message);

        void onSuccess(String userId, UserInfoResponse2 user);
    }

    @Override
    public void handleResponse(LoginTask.RequestContext context, UserInfoResponse2 user) {
        // Marks the saved login with setLoginBySms(true), the same as OnePassLoginTask does.
        PaymentOption.LoginParams parmas = new PaymentOption.LoginParams(user).setLoginBySms(true);
        boolean notVerified = !user.verifiedFlag;
        saveLoginResult(this.activity, this.gameId, context.dataCache, this.userId, user, null, parmas, this.widget, notVerified);
    }

    public AccountLoginTask(Activity act, String baseUserId, String appId, LoginTask.LoginOptions options, String account, String password, LoginCallback callback) {
        // The base task gets a null callback. notifyResult supplies its own wrapper, which routes
        // every outcome to this task's callback field.
        super(act, baseUserId, appId, options, true, (LoginTask.LoginCallback) null);
        this.account = account;
        this.password = password;
        this.callback = callback;
        this.relatedAccounts = null;
    }

    @Override
    public RequestFields buildRequest(LoginTask.RequestContext context) throws ServerException {
        String deviceToken = context.dataCache.getDeviceStore().getDeviceId(this.activity);
        RelatedAccounts response = (RelatedAccounts) (new ServerRequestExecutor(this.activity, this.gameId, this.userId)).execute(new AccountLoginRequest(this.gameId, context.userInfo.deviceId, this.userId, this.account, this.password, deviceToken, this.options.bindGuest));
        // Example: one related account with bindGuest false stops here. With bindGuest true, the
        // token path runs even if accounts are listed, and so does an empty or null list.
        if (response.accounts != null && response.accounts.size() >= 1 && !this.options.bindGuest) {
            this.relatedAccounts = response;
            throw new ServerException.ErrorBuilder();
        } else {
            // The account name and the token from the first response go into the token login. The
            // null argument is passed as is.
            return new TokenLoginRequest(context.userInfo.deviceId, this.userId, this.account, response.token, (String)null, deviceToken);
        }
    }

    @Override
    public void notifyResult(BaseTask.TaskParams<UserInfoResponse2> params, LoginTask.LoginCallback callback) {
        // The callback argument is not used. Success goes straight to this.callback, so that field
        // must be non-null when the task finishes.
        super.notifyResult(params, new LoginTask.LoginCallback() {
            @Override
            public void onSuccess(String userId, UserInfoResponse2 user) {
                AccountLoginTask.this.callback.onSuccess(userId, user);
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                // A non-null relatedAccounts means buildRequest stopped on related accounts,
                // because it is set only right before that throw.
                if (AccountLoginTask.this.relatedAccounts != null) {
                    AccountLoginTask.this.callback.onAccountResult(AccountLoginTask.this.relatedAccounts);
                } else {
                    AccountLoginTask.this.callback.onError(code, message);
                }
            }
        });
    }
}
