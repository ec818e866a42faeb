/*
 * Checks whether the logged-in account's real name is confirmed by running a UserStatusTask with
 * the CONFIRM_REALNAME_STATUS query. The constructor first finds the logged-in user type. It wraps
 * the caller's two-method Callback, so an error of any code or message reaches it only as
 * onFailure.
 */
package com.netease.mpay.login2;

import android.app.Activity;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.RealNameCheckResponse;

/**
 * Asks the server whether the signed-in account's real name is confirmed (the status query's
 * confirm_realname), for the account logged in on this device (the task's user is its user type,
 * as the status task stores the answer under it); any error is a failure.
 */
public class RealNameCheckTask extends UserStatusTask {

    public interface Callback {
        void onSuccess(RealNameCheckResponse response);

        void onFailure();
    }

    public RealNameCheckTask(Activity activity, String gameId, final Callback callback) {
        super(activity, gameId, loggedInUserType(activity, gameId), StatusQueryType.CONFIRM_REALNAME_STATUS, new UserStatusTask.Callback() {
            @Override
            public void onSuccess(RealNameCheckResponse rsp) {
                callback.onSuccess(rsp);
            }

            @Override
            public void onError(TaskCallback.ErrorCode code, String msg) {
                callback.onFailure();
            }
        });
    }

    /** The user type of the account logged in for the game on this device, null when none is. */
    public static String loggedInUserType(Activity activity, String gameId) {
        // Returns the first account in list order with loggedIn set and ignores any later one.
        // When none is logged in, null is passed on as the status task's user type.
        for (Account account : new AccountCacheStore(activity, gameId).getAccountStore().getAccountList().accounts) {
            if (account != null && account.loggedIn) {
                return account.userType;
            }
        }
        return null;
    }
}
