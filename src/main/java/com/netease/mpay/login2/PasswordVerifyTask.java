/*
 * Asks the user for a password in a dialog and runs a verification request in the background. When
 * the answer carries a token, it stores that token on the cached account. In verifyPassword, an
 * empty entry shows an inline error and sends no request. A filled entry starts a task whose
 * callback either shows the server message in the same dialog or dismisses the dialog and reports
 * the token. runInBackground saves the token before returning the response, so the cache is
 * already updated when onVerified runs.
 */
package com.netease.mpay.login2;

import com.netease.mpay.server.ServerException;
import android.app.Activity;
import android.text.TextUtils;

import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.PasswordVerifyRequest;
import com.netease.mpay.server.response.TokenResponse;
import com.netease.mpay.widget.PasswordDialog;

public class PasswordVerifyTask extends BaseTask {

    public String account;
    public String realname;
    public String idNum;
    public int type;

    /**
     * Caller-facing result of verifyPassword: onCancel when the dialog is cancelled, onVerified
     * with the token from a successful response.
     */
    public static interface PasswordVerifyCallback {
        void onCancel();
        void onVerified(String tokenToken);
    }

    public PasswordVerifyTask(Activity activity, String gameId, String gameGoal, String account, String realname, String idNum, int type, TaskCallback callback) {
        super(activity, gameId, gameGoal, callback);
        this.account = account;
        this.realname = realname;
        this.idNum = idNum;
        this.type = type;
        showProgress();
    }

    @Override
    public Object runInBackground(TaskContext taskContext) throws ServerException {
        TokenResponse tokenResponse = new ServerRequestExecutor<TokenResponse>(activity, gameId, userId).execute(new PasswordVerifyRequest(taskContext.getUserAccount().deviceId, realname, idNum, type));
        // The cached account is looked up by the account string given to the constructor, not by
        // userId.
        Account accountObj = taskContext.cacheStore.getAccountStore().getAccount(account);
        // Only a non-empty token is stored; a null response or an empty token leaves the cache
        // untouched and is still returned.
        if (tokenResponse != null && !TextUtils.isEmpty(tokenResponse.token)) {
            accountObj.token = tokenResponse.token;
            final Account current = taskContext.cacheStore.getAccountStore().getCurrentAccount(userId);
            // The flag passed to saveAccount is true only when a current account exists for userId
            // and has the same uid as this account.
            taskContext.cacheStore.getAccountStore().saveAccount(accountObj, userId, current != null && TextUtils.equals(current.uid, accountObj.uid));
        }
        return tokenResponse;
    }

    public static void verifyPassword(final Activity activity, final String gameId, final String gameGoal, final String tips, final String account, final String realname, final PasswordVerifyCallback callback) {
        final PasswordDialog dialog = new PasswordDialog(activity);
        dialog.show(tips, new GlobalConfigStore(activity).getCommonConfig().passwordDialogHint, new PasswordDialog.Listener() {

            @Override
            public void onConfirm(String password) {
                if (TextUtils.isEmpty(password)) {
                    dialog.showError(R.string.netease_mpay__input_password_to_verify_urs);
                } else {
                    // The entered password is passed in the idNum position, and type is fixed at
                    // 1.
                    new PasswordVerifyTask(
                        activity,
                        gameId, gameGoal, account, realname, password,
                        1,
                        new TaskCallback<TokenResponse>() {

                            @Override
                            public void onError(ErrorCode errorCode, String goal) {
                                // The dialog stays open on error, so the user can enter the
                                // password again in the same dialog.
                                dialog.showError(goal);
                            }

                            @Override
                            public void onSuccess(TokenResponse response) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }

                                // A null response is not reported, so in that case neither
                                // callback method runs and the dialog is already dismissed.
                                if (response != null) {
                                    callback.onVerified(response.token);
                                }
                            }
                        }
                    ).execute();
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });

    }
}
