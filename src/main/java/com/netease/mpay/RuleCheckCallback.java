/*
 * Acts on the result of the account check for one mobile number. Errors are shown by the
 * presenter. An account with hasLogin set opens the second login screen straight away; otherwise
 * the service rule dialog is shown first, and agreeing to it reaches the same screen through
 * ServiceRuleCallback.
 */
package com.netease.mpay;

import com.netease.mpay.intent.AccountRegisterIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.server.response.AccountExtraInfo;

public class RuleCheckCallback implements TaskCallback<AccountExtraInfo> {
    public final MobileLoginListener listener;
    public final String mobile;

    public RuleCheckCallback(MobileLoginListener listener, String mobile) {
        this.listener = listener;
        this.mobile = mobile;
    }

    @Override
    public void onError(TaskCallback.ErrorCode error, String message) {
        listener.owner.showErrorMessage(error, message, null);
    }

    @Override
    public void onSuccess(AccountExtraInfo response) {
        // The response is used without a null check, so a successful task must deliver a non-null
        // value.
        if (response.hasLogin) {
            openMobileLogin(response);
        } else {
            new ServiceRuleDialog(listener.owner.activity, new ServiceRuleCallback(this, response)).show();
        }
    }

    public final void openMobileLogin(AccountExtraInfo response) {
        // This is shared by onSuccess and ServiceRuleCallback.onAgree. It launches with request
        // code 6 and an AccountRegisterIntent that carries the mobile number, the LOGIN origin and
        // the check response.
        ActivityLauncher.launch(listener.owner.activity, ActivityLauncher.ActivityTarget.Mobile2LoginActivity,
                new AccountRegisterIntent(((PreferAccountIntent) listener.owner.intent), mobile, null, MobileLoginIntent.MobileLoginFrom.LOGIN, response),
                null, Integer.valueOf(6));
    }

}
