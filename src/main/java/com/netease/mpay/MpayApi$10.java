/*
 * Handles the result of a login task for one account. On success it passes the token and user info
 * to ApiManager.routeLoginState. On failure it first resets the stored current account for the uid
 * and user type, then hands the error to ApiManager.handleLoginResult. Both paths route with the
 * same AuthIntent, built once in the constructor. If the manager falls back, the current top
 * activity shows the error message with an option to log in again.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.ActivityTracker;
import com.netease.mpay.widget.AlertDialogBuilder;

public class MpayApi$10 implements LoginTask.LoginCallback {
    public final MpayApi api;

    public final Account account;

    public final Integer requestCode;

    public final AccountCacheStore cacheStore;
    public AuthIntent authIntent;

    public MpayApi$10(final MpayApi api, Account account, Integer requestCode, AccountCacheStore cacheStore) {
        this.api = api;
        this.account = account;
        this.requestCode = requestCode;
        this.cacheStore = cacheStore;
        // A null account gives the intent a null uid instead of failing here.
        authIntent = new AuthIntent(new BaseIntent.Params(api.gameId, api.userType, api.config), api.authenticationCallback, account != null ? account.uid : null, false);
    }

    @Override
    public void onError(TaskCallback.ErrorCode code, final String message) {
        // The reset comes first, before any navigation or fallback that the manager starts.
        cacheStore.getAccountStore().resetCurrent(account.uid, api.userType);
        ApiManager.getInstance().handleLoginResult(api.activity, authIntent, code, account, new ActivityLauncher.NavigationOptions(true), requestCode, new ApiManager.FallbackCallback() {
            @Override
            public void onFallback() {
                Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                // The top activity may differ from api.activity, and a null or finishing one gets
                // no dialog, so the fallback then shows nothing.
                if (activity != null && !activity.isFinishing()) {
                    new AlertDialogBuilder(activity).showAlert(message, api.activity.getString(R.string.netease_mpay__login_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Retries with the original request code, so the relaunched flow uses
                            // the same code.
                            api.relogin(requestCode);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onSuccess(String token, UserInfoResponse2 response) {
        // The null last argument means no fallback is supplied on the success path.
        ApiManager.getInstance().routeLoginState(api.activity, authIntent, token, response, new ActivityLauncher.NavigationOptions(true), requestCode, null);
    }
}
