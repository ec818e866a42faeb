/*
 * Logs in with a one-pass token from the QuickLogin SDK, then exchanges it for a session.
 * buildRequest reads the app key and blocks while it waits for a token. On failure it may prefetch
 * the mobile number and try once more, and canRetry allows only one such retry in the whole call.
 * The token is checked by a OneClickVerifyRequest. That answer either lists related accounts,
 * which stops the login so notifyResult reports them through onLoginResult, or gives a mobile
 * number and ticket for a token-login request.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.ActivityUtil;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.data.account.PaymentOption;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.OneClickVerifyRequest;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.server.request.TokenLoginRequest;
import com.netease.mpay.server.response.MobileRelatedResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.BlockingResult;
import com.netease.mpay.widget.StatTracker;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

import java.util.HashMap;

public class OnePassLoginTask extends LoginTask {
    /**
     * One retry allowance shared by the token fetch and the verify request. The first retry clears
     * it, so any second failure is thrown.
     */
    public boolean canRetry;
    /**
     * Set to true before each prefetch and cleared by either listener method. It stays true only
     * when the wait ended without an answer, and it is sent in the stat data.
     */
    public boolean fetchTimeout;
    /**
     * Passed unchanged to setPrefetchNumberTimeout and multiplied by 1000 for the waits in both
     * prefetchMobile and fetchToken.
     */
    public int timeout;
    /**
     * Set only when verification returns related accounts and bindGuest is false. notifyResult
     * then calls onLoginResult instead of onError.
     */
    public MobileRelatedResponse mobileResponse;
    public LoginCallback callback;
    /**
     * Either "success" or "fail". Set by the prefetch listener and sent as the stat result.
     */
    public String fetchResult;

    @Override
    public void handleResponse(LoginTask.RequestContext context, UserInfoResponse2 user) {
        PaymentOption.LoginParams parmas = new PaymentOption.LoginParams(user).setLoginBySms(true);
        boolean notVerified = !user.verifiedFlag;
        saveLoginResult(this.activity, this.gameId, context.dataCache, this.userId, user, null, parmas, this.widget, notVerified);
    }

    public OnePassLoginTask(Activity act, String baseUserId, String appId, LoginTask.LoginOptions options, boolean canRetry, int timeout, LoginCallback callback) {
        super(act, baseUserId, appId, options, true, (LoginTask.LoginCallback) null);
        this.callback = callback;
        this.canRetry = canRetry;
        this.timeout = timeout;
        this.mobileResponse = null;
    }

    @Override
    public RequestFields buildRequest(LoginTask.RequestContext context) throws ServerException {
        // An empty key fails at once with the switch-to-other-login message, before the SDK is
        // created.
        String oneKey = (String)ActivityUtil.getAppKey(this.activity, 7);
        if (TextUtils.isEmpty(oneKey)) {
            throw (new ServerException.ErrorBuilder()).withMessage(this.activity.getString(R.string.netease_mpay__one_pass_login_fail_switch_other_login));
        } else {
            QuickLogin quickLogin = QuickLogin.getInstance(this.activity.getApplicationContext(), oneKey);
            OnePassLoginTask.TokenPair tokenPair = this.fetchToken(quickLogin);
            // Example: the first fetchToken returns null while canRetry is true. canRetry becomes
            // false, and fetchToken runs a second time only if prefetchMobile gets a number. If
            // the prefetch fails, tokenPair stays null and the next check throws.
            if (tokenPair == null && this.canRetry) {
                this.canRetry = false;
                if (this.prefetchMobile(quickLogin)) {
                    tokenPair = this.fetchToken(quickLogin);
                }
            }

            if (tokenPair == null) {
                // Cleared here too, so a failed first fetch on a task built with canRetry false
                // still leaves no retry for the verify step.
                this.canRetry = false;
                throw (new ServerException.ErrorBuilder()).withMessage(this.activity.getString(R.string.netease_mpay__one_pass_login_fail_switch_other_login));
            } else {
                String deviceToken = context.dataCache.getDeviceStore().getDeviceId(this.activity);

                MobileRelatedResponse response;
                try {
                    // the executor raises server errors without declaring them
                    if (false) {
                        throw (ServerException) null;
                    }
                    // Sends the app key, the token and its unique id, the device ids and the
                    // bindGuest flag.
                    response = (MobileRelatedResponse)(new ServerRequestExecutor(this.activity, this.gameId, this.userId)).execute(new OneClickVerifyRequest(this.gameId, context.userInfo.deviceId, this.userId, oneKey, tokenPair.token, tokenPair.uniqueId, deviceToken, this.options.bindGuest));
                } catch (ServerException exception) {
                    // A failed verify can still use the retry if the token fetch did not. canRetry
                    // is cleared, and after a successful prefetch buildRequest calls itself to
                    // fetch a new token and verify again. That nested call cannot retry again
                    // because canRetry is now false.
                    if (this.canRetry) {
                        this.canRetry = false;
                        if (this.prefetchMobile(quickLogin)) {
                            return this.buildRequest(context);
                        }
                    }

                    // With no retry left, or a prefetch that got no number, the original server
                    // error is passed on unchanged.
                    throw exception;
                }

                // With bindGuest set, related accounts are ignored and the ticket login goes
                // ahead.
                if (response.relatedAccounts != null && response.relatedAccounts.size() >= 1 && !this.options.bindGuest) {
                    this.mobileResponse = response;
                    throw new ServerException.ErrorBuilder();
                } else {
                    // The verified mobile number and ticket take the account and token positions
                    // of the token login.
                    return new TokenLoginRequest(context.userInfo.deviceId, this.userId, response.mobile, response.ticket, (String)null, deviceToken);
                }
            }
        }
    }

    @Override
    public void notifyResult(TaskParams<UserInfoResponse2> params, LoginTask.LoginCallback callback) {
        // The callback argument is not used. Every outcome goes to this task's own callback field,
        // which must be non-null.
        super.notifyResult(params, new LoginTask.LoginCallback() {
            @Override
            public void onSuccess(String userId, UserInfoResponse2 user) {
                OnePassLoginTask.this.callback.onSuccess(userId, user);
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                // A non-null mobileResponse means buildRequest stopped on related accounts, so the
                // caller gets them instead of an error.
                if (OnePassLoginTask.this.mobileResponse != null) {
                    OnePassLoginTask.this.callback.onLoginResult(OnePassLoginTask.this.mobileResponse);
                } else {
                    OnePassLoginTask.this.callback.onError(code, message);
                }

            }
        });
    }

    /**
     * Blocks the calling thread while it waits for the SDK to report a number. It returns true
     * only when a non-empty number was set as the result.
     */
    public final boolean prefetchMobile(QuickLogin quickLogin) {
        quickLogin.setPrefetchNumberTimeout(this.timeout);
        final BlockingResult<String> result = new BlockingResult();
        Logger.log("one prefetch at " + System.currentTimeMillis());
        StatTracker.trackAppResult(this.activity, "quickpass");
        final long startTime = System.currentTimeMillis();
        // Reset before each prefetch so that state from an earlier call in the same task does not
        // carry into the stats.
        this.fetchTimeout = true;
        this.fetchResult = "fail";
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {
            @Override
            public void onGetMobileNumberSuccess(String token, String number) {
                Logger.log(String.format("one prefetch done: at %d, %s", System.currentTimeMillis(), number));
                result.setResult(number);
                OnePassLoginTask.this.fetchTimeout = false;
                OnePassLoginTask.this.fetchResult = "success";
            }

            @Override
            public void onGetMobileNumberError(String token, String desc) {
                Logger.log(String.format("one prefetch error: at %d, %s", System.currentTimeMillis(), desc));
                result.setResult(null);
                OnePassLoginTask.this.fetchTimeout = false;
                OnePassLoginTask.this.fetchResult = "fail";
            }
        });
        result.setTimeout(this.timeout * 1000);
        result.await();
        // Measured after the wait, so it covers both the SDK call and the blocking wait.
        long elapsed = System.currentTimeMillis() - startTime;
        HashMap<String, Object> ext = new HashMap();
        ext.put("fetch_mobile_timeout", this.fetchTimeout);
        ext.put("fetch_mobile_consume_time", elapsed);
        StatTracker.trackThirdAppData(this.activity, "quickpass", this.fetchResult, ext);
        return !TextUtils.isEmpty((CharSequence)result.getResult());
    }

    /**
     * Blocks for the one-pass token. It returns null on an SDK error, an empty access code or
     * unique id, or an exception from onePass.
     */
    public final OnePassLoginTask.TokenPair fetchToken(QuickLogin quickLogin) {
        final BlockingResult<OnePassLoginTask.TokenPair> result = new BlockingResult();
        Logger.log("one access at " + System.currentTimeMillis());

        try {
            quickLogin.onePass(new QuickLoginTokenListener() {
                @Override
                public void onGetTokenSuccess(String accessCode, String uniqueId) {
                    Logger.log(String.format("one access done: at %d", System.currentTimeMillis()));
                    result.setResult(!TextUtils.isEmpty(accessCode) && !TextUtils.isEmpty(uniqueId) ? new OnePassLoginTask.TokenPair(accessCode, uniqueId) : null);
                }

                @Override
                public void onGetTokenError(String accessCode, String rawReturn) {
                    Logger.log(String.format("one access error: at %d, %s", System.currentTimeMillis(), rawReturn));
                    result.setResult(null);
                }
            });
        } catch (Exception e) {
            // A throwing SDK call is treated like a token error: the exception is logged and the
            // result is null.
            result.setResult(null);
            Logger.logException(e);
        }

        result.setTimeout(this.timeout * 1000);
        result.await();
        return (OnePassLoginTask.TokenPair)result.getResult();
    }

    /**
     * Holds the access code as token together with its unique id. fetchToken builds one only when
     * both are non-empty.
     */
    public static class TokenPair {
        public String token;
        public String uniqueId;

        public TokenPair(String accessCode, String uniqueId) {
            this.token = accessCode;
            this.uniqueId = uniqueId;
        }
    }

    /**
     * onLoginResult receives the verify response when related accounts stop the login.
     */
    public interface LoginCallback {
        void onLoginResult(MobileRelatedResponse response);

        void onError(TaskCallback.ErrorCode code, String message);

        void onSuccess(String userId, UserInfoResponse2 user);
    }
}
