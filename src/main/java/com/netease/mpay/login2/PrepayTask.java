/*
 * Checks the account's security state before a payment and acts on the answer. The constructor
 * shows progress and passes a PrepayResultListener to RecordUploadTask; the listener holds
 * everything needed to react. If a password is set, the caller's onConfirm runs; otherwise the
 * set-password screen opens with requestCode. Errors open a dialog: a logout error leads to
 * onLogout, and any other error offers a retry with a fresh task.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.content.DialogInterface;

import com.netease.mpay.ApiManager;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.PhoneUtils;
import com.netease.mpay.R;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.SetPasswordIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountSecurityResponse;
import com.netease.mpay.widget.AlertDialogBuilder;

/**
 * 尝试获取用户的安全手机及手机密码状态。
 */
public class PrepayTask extends RecordUploadTask {
    public PrepayTask(Activity activity, MpayConfig config, String gameId, String userId, PrepayCallback callback, Account account, Integer requestCode) {
        super(activity, gameId, userId, account, new PrepayResultListener(activity, config, gameId, userId, callback, account, requestCode));
        super.showProgress();
    }

    public static class PrepayResultListener implements TaskCallback<AccountSecurityResponse> {
        public Activity activity;
        public String gameId;
        public MpayConfig config;
        public String userId;
        public PrepayCallback callback;
        public Account account;
        public Integer requestCode;
        /**
         * Created in the constructor on the given activity and reused for every dialog this
         * listener shows.
         */
        public AlertDialogBuilder dialog;

        public PrepayResultListener(Activity activity, MpayConfig config, String gameId, String userId, PrepayCallback callback, Account account, Integer requestCode) {
            this.activity = activity;
            this.gameId = gameId;
            this.config = config;
            this.userId = userId;
            this.callback = callback;
            this.account = account;
            this.requestCode = requestCode;
            this.dialog = new AlertDialogBuilder(activity);
        }

        @Override
        public void onError(ErrorCode code, String message) {
            // A logout error offers only re-login and reports the logout; other errors offer a
            // retry that starts a new PrepayTask with the same arguments.
            if (ErrorCode.ERR_LOGOUT == code) {
                dialog.showAlert(message, activity.getString(R.string.netease_mpay__login_again),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                callback.onLogout();
                            }
                        });
            } else {
                dialog.showDialog(PhoneUtils.getGameString(activity, gameId, R.string.netease_mpay__login_mobile_get_security_state_failed_template), activity.getString(R.string.netease_mpay__retry), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry builds a new task with a new listener instead of rerunning
                        // this one.
                        new PrepayTask(activity, config, gameId, userId, callback, account, requestCode).execute();
                    }
                }, activity.getString(R.string.netease_mpay__retry_later), new DialogInterface.OnClickListener() {
                    // "Retry later" only closes the dialog; no callback method is called.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, false);
            }
        }

        @Override
        public void onSuccess(AccountSecurityResponse result) {
            // When no password is set, neither onConfirm nor onLogout is called here.
            if (result.isPasswordSet()) {
                callback.onConfirm();
            } else {
                // The set-password intent is built from the account id, login name and session and
                // tagged with the PREPAY source, so account must be non-null on this path.
                ApiManager.getInstance().setPassword(activity,
                        new SetPasswordIntent(new AuthIntent(new BaseIntent.Params(gameId, userId, config), null, account.accountId, false),
                                account.accountId, account.loginName, account.session, true, MobileLoginIntent.MobileLoginFrom.PREPAY),
                        null,
                        requestCode);
            }
        }
    }

    public interface PrepayCallback {
        void onConfirm();

        void onLogout();
    }
}
