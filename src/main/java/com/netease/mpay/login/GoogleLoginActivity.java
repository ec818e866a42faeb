/*
 * Entry point for Google sign-in. It applies the login theme and, if Google Play services are
 * available, hands the whole flow to a GoogleLoginHelper. When services are unavailable, it either
 * reports the Google-services error or, if the TokenRetryIntent asks to try a token on failure,
 * attempts a GuestLoginTask with an account cached in AccountCacheStore. Activity results reach
 * the helper only when one was created.
 */
package com.netease.mpay.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.netease.mpay.BaseIntentActivity;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.ActivityResult;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.TokenRetryIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.GuestLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.LoginProgressDialog;

public class GoogleLoginActivity extends BaseIntentActivity {

    public GoogleLoginHelper googleHelper;
    public LoginProgressDialog loadingDialog;

    public GoogleLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent i) {
        return new TokenRetryIntent(i);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 关闭ProgressDialog
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so any setup done by the base class already sees the login
        // theme.
        activity.setTheme(R.style.NeteaseMpay_Login_LoginTheme);
        super.onCreate(savedInstanceState);
        // Only an exact SUCCESS counts; any other availability code takes the fallback branch
        // below.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == ConnectionResult.SUCCESS) {
            googleHelper = new GoogleLoginHelper(activity, (TokenRetryIntent) intent);
            googleHelper.startLogin();
        } else {
            // Without the retry flag, unavailable Play services end the login at once with the
            // services error.
            if (!((TokenRetryIntent) intent).tryTokenIfFailed) {
                showGoogleServicesError();
            } else {
                AccountCacheStore store = new AccountCacheStore(activity, ((TokenRetryIntent)intent).getGameId());
                Account cachedGoogleAccount = store.getAccountStore().find(((TokenRetryIntent)intent).getUserType());
                UserAccount rootAccount = store.getUserStore().getCurrentUser();
                // The cached-token retry needs three things: a current user with both a key and a
                // device id, a cached account for this user type, and that account having
                // loginType 5 and a non-empty token. If any check fails, the services error is
                // reported.
                if (rootAccount == null || rootAccount.key == null || rootAccount.deviceId == null || cachedGoogleAccount == null || cachedGoogleAccount.loginType != 5 || TextUtils.isEmpty(cachedGoogleAccount.token)) {
                    showGoogleServicesError();
                } else {
                    // A successful token login dispatches a LoginResult2. Any failure discards the
                    // task's reason and shows the generic services error instead.
                    new GuestLoginTask(activity, ((TokenRetryIntent)intent).getGameId(), ((TokenRetryIntent)intent).getUserType(), cachedGoogleAccount, false, new LoginTask.LoginCallback() {
                        @Override
                        public void onSuccess(String username, UserInfoResponse2 bindInfo) {
                            ((TokenRetryIntent)intent).dispatchAuthResult(activity, new LoginResult2(username, bindInfo));
                        }

                        @Override
                        public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                            showGoogleServicesError();
                        }
                    }, null).execute();
                }
            }
        }


    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Ends the flow by dispatching a ReasonResult with the Google-services error string.
     */
    public final void showGoogleServicesError() {
        ((TokenRetryIntent) intent).dispatchAuthResult(activity, new ReasonResult(activity.getString(R.string.netease_mpay__login_err_google_services), false));

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, ActivityResult status) {
        // googleHelper stays null when Play services were unavailable, so results are ignored in
        // that case.
        if (googleHelper != null) {
            googleHelper.onActivityResult(requestCode, resultCode, data);
        }
    }
}
