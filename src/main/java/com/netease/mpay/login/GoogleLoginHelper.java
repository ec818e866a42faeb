/*
 * Drives Google sign-in with GoogleApiClient and turns its outcome into results dispatched through
 * the TokenRetryIntent. startLogin builds a client that requests a server auth code. For a
 * new-account or guest-bind request, sign-in waits until onConnected has signed out; otherwise the
 * sign-in intent is launched at once with request code 9000. onActivityResult extracts the auth
 * code and runs a GoogleLoginTask. Sign-in failures other than cancellation go to
 * handleSignInFailure, which may retry with a cached token through GuestLoginTask.
 * signOutOnConnect is the only mutable state shared across these callbacks.
 */
package com.netease.mpay.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.netease.mpay.ActivityUtil;
import com.netease.mpay.R;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.TokenRetryIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.GoogleLoginTask;
import com.netease.mpay.login2.GuestLoginTask;
import com.netease.mpay.login2.LoginTask;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.StatTracker;

public class GoogleLoginHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public FragmentActivity activity;
    public TokenRetryIntent loginParams;
    public GoogleApiClient googleApiClient;
    /**
     * True from startLogin until the first onConnected; it means a sign-out must precede the
     * sign-in intent.
     */
    public boolean signOutOnConnect = false;

    public GoogleLoginHelper(FragmentActivity activity, TokenRetryIntent loginParams) {
        this.activity = activity;
        this.loginParams = loginParams;
    }

    public void startLogin() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode((String) ActivityUtil.getAppKey(activity, 5))
                .build();

        googleApiClient = new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(this)
                .addConnectionCallbacks(this)
                .build();
        // For a new-account or guest-bind request, the previous Google account is signed out
        // first, and onConnected then starts sign-in.
        signOutOnConnect = (loginParams.selectNewAccount || loginParams.isGuestBind);
        if (!signOutOnConnect) {
            startSignInIntent();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // 9000 is the request code used by startSignInIntent; results with other codes are ignored
        // here.
        if (requestCode == 9000) {
            if (resultCode == Activity.RESULT_OK) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
                String serverAuthCode = null;
                // If the result, its success flag or its account is missing, serverAuthCode stays
                // null and the flow falls into the failure path.
                if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                    serverAuthCode = result.getSignInAccount().getServerAuthCode();
                }
                if (TextUtils.isEmpty(serverAuthCode)) {
                    handleSignInFailure();
                } else {
                    StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_5, "success");

                    new GoogleLoginTask(activity, loginParams.getGameId(), loginParams.getUserType(), loginParams.getBindInfo(), googleApiClient, serverAuthCode,
                            new LoginTask.LoginCallback() {
                                @Override
                                public void onSuccess(String username, UserInfoResponse2 bindInfo) {
                                    loginParams.dispatchAuthResult(activity, new LoginResult2(username, bindInfo));
                                }

                                @Override
                                public void onError(final TaskCallback.ErrorCode errorCode, final String reason) {
                                    //需要登出或绑定已存在账号时，先登出google账号
                                    if (googleApiClient.isConnected() && (errorCode.isLogout() || TaskCallback.ErrorCode.ERR_BIND_ACCOUNT_EXIST == errorCode)) {
                                        Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                                            @Override
                                            public void onResult(Status status) {
                                                notifyLoginResult(GoogleLoginHelper.this, errorCode, reason);
                                            }
                                        });
                                    } else {
                                        notifyLoginResult(GoogleLoginHelper.this, errorCode, reason);
                                    }
                                }
                            }
                    ).execute();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancelled sign-in screen is reported directly and never tries the cached
                // token.
                showErrorMessage(activity.getString(R.string.netease_mpay__login_err_google_auth_cancel));
                StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_5, "cancel");
            } else {
                handleSignInFailure();
            }
        }
    }

    public final void showErrorMessage(String msg) {
        loginParams.dispatchAuthResult(activity, new ReasonResult(msg, false));

    }

    public final void startSignInIntent() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        activity.startActivityForResult(signInIntent, 9000);

        StatTracker.trackAppResult(activity, StatTracker.Keys.KEY_5);
    }

    public final void handleSignInFailure() {
        StatTracker.trackThirdAppBasic(activity, StatTracker.Keys.KEY_5, "fail");
        // Without tryTokenIfFailed, the failure is final and reported with the generic
        // login-failed string.
        if (!loginParams.tryTokenIfFailed) {
            showLoginFailed();
        } else {
            AccountCacheStore store = new AccountCacheStore(activity, loginParams.getGameId());
            Account cachedGoogleAccount = store.getAccountStore().find(loginParams.getUserType());
            UserAccount rootAccount = store.getUserStore().getCurrentUser();
            // These are the same requirements as the activity's fallback: a current user with a
            // key and a device id, plus a cached account of loginType 5 with a non-empty token.
            if (rootAccount == null || rootAccount.key == null || rootAccount.deviceId == null || cachedGoogleAccount == null || cachedGoogleAccount.loginType != 5 || TextUtils.isEmpty(cachedGoogleAccount.token)) {
                showLoginFailed();
            } else {
                new GuestLoginTask(activity, loginParams.getGameId(), loginParams.getUserType(), cachedGoogleAccount, false, new LoginTask.LoginCallback() {
                    @Override
                    public void onSuccess(String username, UserInfoResponse2 bindInfo) {
                        loginParams.dispatchAuthResult(activity, new LoginResult2(username, bindInfo));
                    }

                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String reason) {
                        // The guest task's reason is discarded, and the generic login-failed
                        // message is shown.
                        onLoginFailed(GoogleLoginHelper.this);
                    }
                }, null).execute();
            }
        }
    }

    public final void showLoginFailed() {
        showErrorMessage(activity.getString(R.string.netease_mpay__login_failed));
    }

    @Override
    public void onConnected(Bundle bundle) {
        if (signOutOnConnect) {
            // Cleared before signing out, so a later reconnect does not sign out again and launch
            // the sign-in intent a second time.
            signOutOnConnect = false;
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    startSignInAfterSignOut(GoogleLoginHelper.this);
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Error code 13 is handled like a user cancel and reported with the auth-cancel string;
        // other codes go through the failure path, which may retry with a cached token.
        if (connectionResult.getErrorCode() == 13) {
            showErrorMessage(activity.getString(R.string.netease_mpay__login_err_google_auth_cancel));
        } else {
            handleSignInFailure();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection is treated as a sign-in failure.
        handleSignInFailure();
    }

    /**
     * Static bridges let the anonymous callbacks reach this helper's instance methods and fields.
     */
    public static void startSignInAfterSignOut(GoogleLoginHelper helper) {
        helper.startSignInIntent();
    }

    public static void notifyLoginResult(GoogleLoginHelper helper, TaskCallback.ErrorCode errorCode, String reason) {
        // The flag is true only for a logout error during a guest bind.
        helper.loginParams.dispatchAuthResult(helper.activity, new ReasonResult(reason, errorCode.isLogout() && helper.loginParams.isGuestBind));
    }

    public static void onLoginFailed(GoogleLoginHelper helper) {
        helper.showLoginFailed();
    }


}
