/*
 * Confirms on the server that a cached account is bound to the current user, then marks the
 * account confirmed and saves it. The constructor stores its arguments and starts the task at
 * once. runInBackground looks up the account by id and fails if it has no token. It then sends the
 * confirm request with the realname info id, device id, token, channel, verify code and force
 * flag, and writes the account back. handleResult starts a RefreshUserInfoTask and forwards the
 * outcome to the BindCallback with the user id and account from the background run.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.ChannelInfo;
import com.netease.mpay.login.base.BaseTask.TaskParams;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ConfirmLoginRequest;
import com.netease.mpay.server.response.QrPayInfoResponse;

import lombok.SneakyThrows;

public class BindAccountTask extends BaseTask {
    public Account cachedAccount;
    /**
     * Hides BaseTask's userId. It holds the current account's user id, while the executor and
     * saveAccount use super.userId.
     */
    public String userId;
    public String accountId;
    public QrPayInfoResponse realnameInfo;
    public BindCallback callback;
    public String verifyCode;
    public boolean forceBind;

    @Override
    @SneakyThrows
    public Object runInBackground(BaseTask.TaskContext context) throws ServerException {
        cachedAccount = context.cacheStore.getAccountStore().findAccount(this.accountId);
        // Sets this class's own userId field, not the base one, so the later super.userId calls
        // are unaffected.
        this.userId = context.getUserAccount().userId;
        // Recorded on the context before the token check, so the context gets the lookup result
        // even when it is null or the task then fails.
        context.setBindAccount(cachedAccount);

        // Example: an unknown accountId, or an account whose token is empty, throws the
        // login-expired message and no request is sent.
        if (cachedAccount == null || TextUtils.isEmpty(cachedAccount.token)) {
            throw (new ServerException.ErrorBuilder()).withMessage(activity.getString(R.string.netease_mpay__err_login_expired_and_login_again));
        }

        ChannelInfo channelInfo = context.cacheStore.getChannelStore().read();

        // realnameInfo and channelInfo must be non-null here. The response is ignored, and a
        // server error leaves the cached account unchanged because the flags are set only
        // afterwards.
        new ServerRequestExecutor(this.activity, this.gameId, super.userId)
                .execute(new ConfirmLoginRequest(this.realnameInfo.id, context.getUserAccount().deviceId, cachedAccount.token, channelInfo.channel, this.verifyCode, this.forceBind));
        // Both flags are set only after the confirm call returns, then the account is saved under
        // the base task's user id.
        cachedAccount.platformConfirmed = true;
        cachedAccount.bindVerified = true;
        context.cacheStore.getAccountStore().saveAccount(cachedAccount, super.userId, true);
        return null;
    }

    public BindAccountTask(Activity act, String baseUserId, String appId, String accountId, QrPayInfoResponse realnameInfo, String verifyCode, boolean forceBind, BindCallback callback) {
        // Passes no base callback, because handleResult wraps this task's own BindCallback instead.
        super(act, baseUserId, appId, null);
        this.accountId = accountId;
        this.realnameInfo = realnameInfo;
        this.callback = callback;
        this.verifyCode = verifyCode;
        this.forceBind = forceBind;
        // The task runs as soon as the object is built, so every field must be assigned before
        // this call.
        execute();
    }

    @Override
    public void handleResult(TaskParams params, TaskCallback callback) {
        (new RefreshUserInfoTask(this.activity, this.gameId, super.userId)).execute();
        super.handleResult(params, new TaskCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (BindAccountTask.this.callback != null) {
                    // userId and cachedAccount are fields set in runInBackground, so they hold the values
                    // from that run.
                    BindAccountTask.this.callback.onSuccess(userId, cachedAccount);
                }
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String message) {
                if (BindAccountTask.this.callback != null) {
                    BindAccountTask.this.callback.onError(code, message);
                }
            }
        });
    }

    public interface BindCallback {
        void onError(TaskCallback.ErrorCode code, String message);

        void onSuccess(String userId, Account account);
    }
}
