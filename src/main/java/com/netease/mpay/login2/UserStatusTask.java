/*
 * Queries one kind of user status chosen by StatusQueryType and returns the response. It copies
 * the returned fields into the cached Account for userInfo.uid and saves it. The constructor
 * derives the display mode from the type and from whether a callback exists. handleResult swaps
 * the TaskCallback it receives for an adapter that forwards to this task's own Callback.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.BaseAsyncTask;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.UserStatusRequest;
import com.netease.mpay.server.response.RealNameCheckResponse;

public class UserStatusTask extends AbstractLoginTask {

    public Callback callback;
    /**
     * Must be non-null when doRequest runs, since a switch on a null enum throws
     * NullPointerException.
     */
    public StatusQueryType statusType;

    public static interface Callback {
        public void onSuccess(RealNameCheckResponse rsp);
        public void onError(TaskCallback.ErrorCode code, String msg);
    }

    public static enum StatusQueryType {
        USER_BALANCE_IN_FOREGROUND,         // 前台查询用户余额
        USER_BALANCE_IN_BACKGROUND,         // 后台查询用户余额
        CONFIRM_REALNAME_STATUS,            // 确认防沉迷状态
        REALNAME_STATUS_IN_BACKGROUND,      // 后台查询防沉迷状态
        REALNAME_STATUS_IN_FOREGROUND,      // 前台查询防沉迷状态
    }

    public UserStatusTask(Activity ctx, String capability, String realm,
                          StatusQueryType statusType, Callback callback) {
        super(ctx, capability, realm, null);
        this.statusType = statusType;
        this.callback = callback;

        // With no callback, background and skipErrorAlert are set whatever the statusType is, and
        // the type checks below are skipped.
        if (callback == null) {
            background = true;
            skipErrorAlert = true;
            return;
        }
        // Both background types set background, and the three foreground types call showProgress
        // instead. skipErrorAlert is set for each of the five types.
        if (StatusQueryType.USER_BALANCE_IN_BACKGROUND == statusType
                || StatusQueryType.REALNAME_STATUS_IN_BACKGROUND == statusType) {
            background = true;
            skipErrorAlert = true;
        }
        else if (StatusQueryType.CONFIRM_REALNAME_STATUS == statusType
                || StatusQueryType.REALNAME_STATUS_IN_FOREGROUND == statusType
                || StatusQueryType.USER_BALANCE_IN_FOREGROUND == statusType) {
            super.showProgress();
            skipErrorAlert = true;
        }
    }

    /** Runs without a loading dialog or an error alert; the callback still hears the result. */
    public UserStatusTask inBackground() {
        // Returns this so it can be chained directly onto the constructor.
        background = true;
        skipErrorAlert = true;
        return this;
    }

    @Override
    public Object doRequest(final BaseTask.TaskContext taskContext) throws ServerException {
        UserStatusRequest.QueryType tag = null;
        // The two balance types share BalanceQuery and the two realname-status types share
        // RealnameStatusQuery. Foreground and background variants therefore differ only in
        // display, not in what is sent.
        switch (this.statusType) {
            case USER_BALANCE_IN_FOREGROUND:
            case USER_BALANCE_IN_BACKGROUND:
                tag = new UserStatusRequest.BalanceQuery();
                break;
            case CONFIRM_REALNAME_STATUS:
                tag = new UserStatusRequest.ConfirmRealnameQuery();
                break;
            case REALNAME_STATUS_IN_BACKGROUND:
            case REALNAME_STATUS_IN_FOREGROUND:
                tag = new UserStatusRequest.RealnameStatusQuery();
                break;
        }

        // Returned even when no cached account matches; the cache update below is only a side
        // effect.
        final RealNameCheckResponse rsp = new ServerRequestExecutor<RealNameCheckResponse>(activity, gameId, userId).execute(
                new UserStatusRequest(gameId, taskContext.getUserAccount().deviceId, userInfo.uid, userInfo.token, tag));

        Account account = taskContext.cacheStore.getAccountStore().findAccount(userInfo.uid);
        if (account != null) {
            // realnameStatus and balance are overwritten unconditionally. The three fields below
            // are copied only when the response holds a non-null value, otherwise the cached value
            // is kept.
            account.realnameStatus = rsp.realnameStatus;
            account.balance = rsp.balance;
            if(rsp.realnameVerified != null) {
                account.realnameSet = rsp.realnameVerified;
            }

            if (rsp.ageLevel != null) {
                account.ageLevel = rsp.ageLevel;
            }
            if (rsp.antiAddictionEnabled != null) {
                account.antiAddictionEnabled = rsp.antiAddictionEnabled;
            }
            taskContext.cacheStore.getAccountStore().saveAccount(account, userId, true);
        }

        return rsp;
    }

    @Override
    public void handleResult(TaskParams taskParams, TaskCallback callback) {
        // The callback argument is ignored. UserStatusTask.this is required because the plain name
        // callback here would refer to that parameter; results are dropped when the field is null.
        super.handleResult(taskParams, new TaskCallback<RealNameCheckResponse>() {
            @Override
            public void onError(ErrorCode code, String msg) {
                if (UserStatusTask.this.callback != null) {
                    UserStatusTask.this.callback.onError(code, msg);
                }
            }

            @Override
            public void onSuccess(RealNameCheckResponse result) {
                if (UserStatusTask.this.callback != null) {
                    UserStatusTask.this.callback.onSuccess(result);
                }
            }
        });
    }

}
