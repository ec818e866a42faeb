/*
 * Specializes the scan-code login screen for a scanned login code. The base class drives account
 * choice and login with the title and action types given here. Once a login succeeds,
 * onLoginSucceeded sends the code's id to the server with that user's token and the device ids,
 * and on confirmation finishes with the account. A failure only shows a message and leaves the
 * screen open.
 */
package com.netease.mpay;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.ActionIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.intent.QrCodeExtraIntent;
import com.netease.mpay.login.base.BaseTask;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.ServerException;
import com.netease.mpay.server.ServerRequestExecutor;
import com.netease.mpay.server.request.ConfirmLoginRequest;

/**
 * The scanned login code's screen (ActivityTarget.ScanCodeLoginActivity, opened by the code
 * scanner's QrCodeInfoCallback): the user picks a kept account, or logs in another way, and the
 * code is confirmed with that account's session, so that the device showing the code logs in as
 * it. The screen ends with the account's LoginResult2 (the scanner ends with code 1).
 */
public class ScanCodeLoginActivity extends ScanCodeLogin<QrCodeExtraIntent> {

    public ScanCodeLoginActivity(androidx.fragment.app.FragmentActivity activity) {
        super(activity);
    }

    @Override
    public QrCodeExtraIntent parseIntent(Intent data) {
        return new QrCodeExtraIntent(data);
    }

    @Override
    public String getTitleText() {
        return activity.getString(R.string.netease_mpay__scancode_choose_login_account);
    }

    @Override
    public ActionIntent.ActionType getLoginRequest() {
        return ActionIntent.ActionType.SCAN_CODE_LOGIN;
    }

    @Override
    public ActionIntent.ActionType getReloginRequest() {
        return ActionIntent.ActionType.SCAN_CODE_OTHER_LOGIN;
    }

    /** Confirms the scanned code with the session of the account just logged in. */
    @Override
    public void onLoginSucceeded(final User user) {
        final QrCodeExtraIntent codeIntent = (QrCodeExtraIntent) intent;
        // A missing response or id means there is no code to confirm: the user is told the code
        // expired and no request is sent.
        final String uuid = codeIntent.response == null ? null : codeIntent.response.id;
        if (TextUtils.isEmpty(uuid)) {
            dialogBuilder.showMessage(resources.getString(R.string.netease_mpay__scan_qrcode_expired));
            return;
        }
        BaseTask<Void> confirm = new BaseTask<Void>(activity, codeIntent.getGameId(), codeIntent.getUserType(), new TaskCallback<Void>() {
            @Override
            public void onSuccess(Void nothing) {
                // Prefers the stored account so the result carries its saved data; with none
                // stored, a minimal account is built from the user's uid, token and login type.
                Account account = store.getAccountStore().findAccount(user.uid);
                if (account == null) {
                    account = new Account();
                    account.uid = user.uid;
                    account.token = user.token;
                    account.loginType = user.type;
                }
                new LoginResult2(user.devId, account).finishWith(activity);
            }

            @Override
            public void onError(ErrorCode code, String message) {
                dialogBuilder.showMessage(message);
            }
        }) {
            @Override
            public Void runInBackground(TaskContext context) throws ServerException {
                // The device id and udid come from the task context's user account, while the
                // token comes from the user who just logged in.
                return new ServerRequestExecutor<Void>(activity, gameId, userId).execute(new ConfirmLoginRequest(uuid,
                        context.getUserAccount().deviceId, user.token, context.getUserAccount().deviceUdid,
                        codeIntent.extraData, false));
            }
        };
        // The progress is shown before execute, so it is up for the whole request.
        confirm.showProgress();
        confirm.execute();
    }
}
