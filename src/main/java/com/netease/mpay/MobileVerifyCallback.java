/*
 * Handles the result of verifying a phone number during mobile login. A registered number goes
 * straight to the mobile login screen. An unregistered one first shows the service rule dialog,
 * whose agreement callback calls back into openMobileLoginActivity with the same response. Errors
 * are shown through the presenter held by the owning view callback.
 */
package com.netease.mpay;

import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.MobileRuleResponse;

public class MobileVerifyCallback implements TaskCallback<MobileRuleResponse> {
    public final PhoneLoginViewCallback callback;
    public final String phone;

    public MobileVerifyCallback(PhoneLoginViewCallback callback, String phone) {
        this.callback = callback;
        this.phone = phone;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String msg) {
        callback.presenter.showErrorMessage(errorCode, msg, null);
    }

    @Override
    public void onSuccess(MobileRuleResponse response) {
        if (response.registered) {
            openMobileLoginActivity(response);
        } else {
            // ask for the service rule before continuing
            ServiceRuleDialog serviceRuleDialog = new ServiceRuleDialog(callback.presenter.activity, new ServiceRuleAgreementCallback(this, response));
            serviceRuleDialog.show();
        }
    }

    public final void openMobileLoginActivity(MobileRuleResponse response) {
        // Launches with request code 6, passing on the phone given at construction; the
        // presenter's intent is cast to PreferAccountIntent, so the presenter must have parsed
        // one.
        ActivityLauncher.launch(callback.presenter.activity,
                ActivityLauncher.ActivityTarget.MobileLoginActivity,
                new MobileLoginIntent(((PreferAccountIntent) callback.presenter.intent),
                        phone,
                        null, MobileLoginIntent.MobileLoginFrom.LOGIN, response),
                null,
                Integer.valueOf(6)
        );
    }
}
