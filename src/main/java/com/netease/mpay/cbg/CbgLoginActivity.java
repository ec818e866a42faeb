/*
 * Runs an account-selection login on top of ScanCodeLogin and reports the outcome through a
 * UserTicketIntent. parseIntent always creates that type, and the casts of intent below rely on
 * it. After a successful login the selected account is shown, and a CachedLoginTask fetches a
 * token for it that is dispatched as a UserTicketResult. Task errors go to ApiManager first and
 * reach the dialogs here only through its fallback.
 */
package com.netease.mpay.cbg;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.mpay.ApiManager;
import com.netease.mpay.Logger;
import com.netease.mpay.R;
import com.netease.mpay.ScanCodeLogin;
import com.netease.mpay.User;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.ReasonResult;
import com.netease.mpay.intent.ResultCode1003;
import com.netease.mpay.intent.UserTicketIntent;
import com.netease.mpay.intent.UserTicketResult;
import com.netease.mpay.intent.VoidResult;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.CachedLoginTask;
import com.netease.mpay.server.response.TokenResponse;

import java.util.ArrayList;
import java.util.List;

public class CbgLoginActivity extends ScanCodeLogin {

    public CbgLoginActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public String getTitleText() {
        return activity.getString(R.string.netease_mpay__choose_cbg_login_account);
    }

    @Override
    public BaseIntent parseIntent(Intent data) {
        return new UserTicketIntent(data);
    }

    @Override
    public void onLoginSucceeded(User user) {
        // With no account chosen, a ReasonResult carrying the no-user message is dispatched and no
        // token request is made.
        if (selectedAccount == null) {
            ((UserTicketIntent) intent).dispatchAuthResult(activity, new ReasonResult(resources.getString(R.string.netease_mpay__err_cbg_login_no_user), false));
            return;
        }
        // The account is shown before the token request begins.
        showAccount(selectedAccount);
        // The task uses the game id and user type from the intent together with the chosen
        // account.
        new CachedLoginTask(activity, intent.getGameId(), intent.getUserType(), selectedAccount, new TaskCallback<TokenResponse>() {
            @Override
            public void onSuccess(TokenResponse data) {
                Logger.log("CBGLoginActivity onSuccess");
                ((UserTicketIntent) intent).dispatchAuthResult(activity, new UserTicketResult(data.token));
            }

            @Override
            public void onError(TaskCallback.ErrorCode errCode, String msg) {
                handleLoginError(CbgLoginActivity.this, errCode, msg);
            }
        }).start();
    }

    /**
     * ApiManager gets the first chance to handle the error; the dialogs here run only when it
     * falls back; 6 is the request code of the screen it may open.
     */
    static void handleLoginError(final CbgLoginActivity login, final TaskCallback.ErrorCode errorCode, final String message) {
        ApiManager.getInstance().handleLoginResult(login.activity,
                (UserTicketIntent) login.intent, errorCode, login.selectedAccount, null,
                6, new ApiManager.FallbackCallback() {
                    @Override
                    public void onFallback() {

                        // A logout error offers a retry: OK logs in again with the same account,
                        // now without its token, and Cancel dispatches a ResultCode1003.
                        if (TaskCallback.ErrorCode.ERR_LOGOUT == errorCode) {
                            // the stored token is no longer valid after a logout error
                            login.selectedAccount.token = null;

                            login.dialogBuilder.showDialog(message,
                                    login.resources.getString(R.string.netease_mpay__ok),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            login.loginWithAccount(login.selectedAccount);
                                        }
                                    }, login.resources.getString(R.string.netease_mpay__cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((UserTicketIntent) login.intent).dispatchAuthResult(login.activity, new ResultCode1003());
                                        }
                                    }, false);

                        } else {
                            // Every other error code only shows the message.
                            login.showError(message);
                        }
                    }
                });
    }

    private void showError(String message) {
        dialogBuilder.showMessage(message);
    }

    /**
     * Each call also dispatches a VoidResult through the intent before returning the parent's
     * value.
     */
    @Override
    public boolean isLandscape() {
        ((UserTicketIntent) intent).dispatchAuthResult(activity, new VoidResult());
        return super.isLandscape();
    }

    @Override
    public ActionIntent.ActionType getLoginRequest() {
        return ActionIntent.ActionType.GET_USER_TICKET_LOGIN;
    }

    @Override
    public ActionIntent.ActionType getReloginRequest() {
        return ActionIntent.ActionType.GET_USER_TICKET_OTHER_LOGIN;
    }

    /**
     * Filled once by an instance initializer in an anonymous ArrayList subclass with the type
     * codes 1, 7, 24 and 25.
     */
    public static final List<Integer> supportedTypes = new ArrayList<Integer>() {
        {
            add(1);
            add(7);
            add(24);
            add(25);
        }
    };

    @Override
    public List<Integer> getExcludedTypes() {
        // Returns the shared static list itself rather than a copy, so any change a caller makes
        // is seen everywhere.
        return supportedTypes;
    }
}
