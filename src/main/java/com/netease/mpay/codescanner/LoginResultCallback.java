/*
 * Handles the login task's result for a scan that carried a uid and data id. On success it looks
 * up the scanned uid in the game's account store. If no account has that uid, it opens the pay
 * screen with request code 3, and CodeScanActivity fetches the order once that screen returns
 * ResultCode1008. Otherwise it fetches the order at once with the current user's id. Errors show
 * CodeScanActivity's error dialog, which ends with code 999.
 */
package com.netease.mpay.codescanner;

import android.text.TextUtils;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.QrCodePayIntent;
import com.netease.mpay.intent.QrCodeScannerIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.QrLoginResponse;

public class LoginResultCallback implements TaskCallback<QrLoginResponse> {

    public final CodeScanActivity activity;

    public LoginResultCallback(CodeScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(QrLoginResponse result) {
        AccountCacheStore accountCacheStore = new AccountCacheStore(this.activity.activity, ((QrCodeScannerIntent) this.activity.intent).getGameId());
        // The cast is valid because onCreate builds this callback only for a DataIdAction.
        Account account = accountCacheStore.getAccountStore().findAccount(((QrCodeScannerIntent.DataIdAction) this.activity.qrParams).uid);
        // An account found with an empty uid is treated the same as no account at all.
        if (account == null || TextUtils.isEmpty(account.uid)) {
            // Request code 3 matches the ResultCode1008 branch in onActivityResult, which starts
            // the same order fetch once this screen succeeds.
            ActivityLauncher.launch(this.activity.activity,
                    ActivityLauncher.ActivityTarget.ScanCodePayActivity,
                    new QrCodePayIntent(new BaseIntent.Params(((QrCodeScannerIntent) this.activity.intent).getGameId(),
                            "webPay",
                            ((QrCodeScannerIntent) this.activity.intent).getConfig()),
                            new QrCodePayIntent.UidPayAction(((QrCodeScannerIntent.DataIdAction) this.activity.qrParams).uid, result)),
                    null, 3);
        } else {
            String userId = accountCacheStore.getUserStore().getCurrentUser().userId;
            this.activity.fetchOrder(
                    ((QrCodeScannerIntent.DataIdAction) this.activity.qrParams).uid,
                    ((QrCodeScannerIntent.DataIdAction) this.activity.qrParams).dataId,
                    userId);
        }
    }

    @Override
    public void onError(ErrorCode errorCode, String errorMessage) {
        this.activity.showErrorDialog(errorMessage);
    }

}
