/*
 * Completes a real-name flow by turning its outcome into a numeric result code for a
 * SetRealnameCallback. RetryTask fills activity, baseUserId, appId and userAccount before calling
 * in. detectAge2 sends the value to the registered real-name API if there is one. Without it, type
 * 1 opens the set-real-name screen and any other type finishes with 999. finish marks the cached
 * account as real-name set when the code qualifies, then notifies the callback.
 */
package com.netease.mpay.login2;

import com.netease.mpay.ActivityLauncher;
import com.netease.mpay.ApiManager;
import com.netease.mpay.MpayApi;
import com.netease.mpay.SetRealnameCallback;
import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.SetRealnameIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.realname.AgeResult;
import com.netease.mpay.realname.RealnameCallback;
import com.netease.mpay.realname.VerifyResult;

public class RealnameTask extends RealnameVerifier2 {

    public int type;
    public SetRealnameCallback realnameCallback;


    public RealnameTask(String userId, String appId, int type, Integer ageType, SetRealnameCallback realnameCallback) {
        super(userId, appId, ageType);
        this.type = type;
        this.realnameCallback = realnameCallback;
    }

    @Override
    public int getVerifyType() {
        // RetryTask sends this value as the verify type of its ticket request.
        return 1;
    }

    @Override
    public void detectAge2(String idNum) {
        if (ApiManager.getInstance().getRealnameApi() != null) {
            ApiManager.getInstance().getRealnameApi().verify(this.activity, idNum, new RealnameCallback() {
                @Override
                public void onAgeApiFinish(AgeResult ageResult) {
                    // An age result is not inspected; this path always ends with 999.
                    finish(999);
                }

                @Override
                public void onVerifyApiFinish(VerifyResult verifyResult) {
                    // Status mapping: -1 finishes with 1 and returns early, 0 gives 0, 1 gives 2,
                    // and null, -2 or any other status keep 999.
                    int resultCode = 999;
                    if (verifyResult == null || -2 == verifyResult.status) {
                        // no verify result: the status stays unset
                    } else if (-1 == verifyResult.status) {
                        finish(1);
                        return;
                    } else if (0 == verifyResult.status)
                        resultCode = 0;
                    else if (1 == verifyResult.status) {
                        resultCode = 2;
                    }

                    finish(resultCode);
                }
            });
        } else {
            if (1 == type) {
                openSetRealnameActivity();
            } else {
                finish(999);
            }
        }
    }

    @Override
    public boolean shouldRetry(TaskCallback.ErrorCode errorCode, String goalDesc) {
        // Only a rollback error is handled, by reopening the set-real-name screen; returning true
        // makes RetryTask show no dialog.
        if (TaskCallback.ErrorCode.ERR_ROLLBACK_REALNAME == errorCode) {
            openSetRealnameActivity();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onVerifyFailed(TaskCallback.ErrorCode errorCode, String goal) {
        finish(999);
    }

    public final void finish(int resultCode) {

        // With no callback nothing happens, including the account update below.
        if (null == realnameCallback) {
            return;
        }

        // The account is written back only once, when it is not yet marked and isSet accepts the
        // code; it is saved under appId with its own loggedIn flag.
        if (null != userAccount && !userAccount.realnameSet && MpayApi.RealnameStatus.isSet(resultCode)) {
            userAccount.realnameSet = true;
            new AccountCacheStore(activity, baseUserId).getAccountStore().saveAccount(userAccount, appId, userAccount.loggedIn);
        }

        realnameCallback.onFinish(resultCode);
    }

    /**
     * The intent carries the callback and the config for baseUserId, and ageType is passed to the
     * launcher.
     */
    public final void openSetRealnameActivity() {
        ActivityLauncher.launch(
            activity,
            ActivityLauncher.ActivityTarget.SetRealnameActivity,
            new SetRealnameIntent(
                    new BaseIntent.Params(
                            baseUserId,
                            appId,
                            ApiManager.getInstance().getConfig(baseUserId)
                    ),
                    realnameCallback
            ),
            null,
            ageType
        );
    }
}
