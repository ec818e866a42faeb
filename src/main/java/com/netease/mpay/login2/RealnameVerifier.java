/*
 * Handles the real-name requirement after a login. checkRealname works out a user id and token,
 * taking them from userInfo or else from the cached account found through loginAccount. It then
 * either starts verification right away or first asks through a dialog when userInfo.region holds
 * text. launchRealname runs a RealnameTask inside a RetryTask. The listener hears onRealnameSet
 * after a set status, or onRealnameCancelled when the user declines the dialog.
 */
package com.netease.mpay.login2;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.netease.mpay.MpayApi;
import com.netease.mpay.R;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.widget.AlertDialogBuilder;

public class RealnameVerifier {

    public static interface RealnameListener {
        void onRealnameSet();
        void onRealnameCancelled();
    }

    public Activity activity;
    public String accountId;
    public String loginAccount;
    /**
     * The prompt built by checkRealname. Both the success callback and the cancel button dismiss
     * it and set it back to null.
     */
    public Dialog dialog;
    public RealnameListener listener;
    public AccountCacheStore accountStore;
    public UserInfoResponse2 userInfo;

    public RealnameVerifier(Activity activity, String accountId, String loginAccount, UserInfoResponse2 userInfo, RealnameListener listener) {
        this.activity = activity;
        this.accountId = accountId;
        this.loginAccount = loginAccount;
        this.listener = listener;
        this.userInfo = userInfo;
        this.accountStore = new AccountCacheStore(activity, accountId);
    }

    public void checkRealname() {
        String userId = userInfo.mobile;
        String token = userInfo.smsCode;
        Account account = null;
        // Without a mobile in userInfo, the id becomes the accountId of the cached account stored
        // under loginAccount, or null if there is none.
        if (TextUtils.isEmpty(userId)) {
            account = accountStore.getAccountStore().findAccount(loginAccount);
            userId = account != null ? account.accountId : null;
        }

        // A missing smsCode is replaced by the stored account token, but only when a user id was
        // found. The account from the previous lookup is reused when there was one.
        if (TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
            if (account == null) {
                account = accountStore.getAccountStore().findByName(userId);
            }
            token = account != null ? account.token : null;
        }

        // Non-empty region text goes into a dialog whose confirm button starts verification and
        // whose cancel button gives up.
        if (!TextUtils.isEmpty(userInfo.region)) {

            final String fUserId = userId;
            final String fToken = token;

            dialog = new AlertDialogBuilder(activity).showDialog(
                    userInfo.region,
                    activity.getString(R.string.netease_mpay__register_realname),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int where) {
                            launchRealname(fUserId, fToken);
                        }
                    },
                    activity.getString(R.string.netease_mpay__cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int where) {
                            // The showing check lets the cancel work run once. Declining still
                            // records the login with saveAccountLogin when the account needs a
                            // real name and has none set.
                            if (dialog != null && dialog.isShowing()) {
                                Account account = accountStore.getAccountStore().findByName(fUserId);
                                if (account != null) {
                                    if (!account.realnameSet && account.needRealname) {
                                        accountStore.getAccountStore().saveAccountLogin(account.uid, loginAccount);
                                    }
                                }
                                dialog.dismiss();
                                dialog = null;
                                listener.onRealnameCancelled();
                            }
                        }
                    },
                    false);
        } else {
            launchRealname(userId, token);
        }
    }

    public final void launchRealname(String userId, String token) {
        RetryTask retryTask = new RetryTask(activity, accountId, loginAccount, new RealnameTask(userId, token, 1, null, new SetRealnameCallback() {
            @Override
            public void onFinish(int status) {
                // Only a set status reaches the listener; any other status leaves the dialog open
                // and the listener untouched.
                if (MpayApi.RealnameStatus.isSet(status)) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    listener.onRealnameSet();
                }
            }
        }));
        retryTask.execute();
    }

}
