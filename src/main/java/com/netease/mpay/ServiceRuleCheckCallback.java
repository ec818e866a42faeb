/*
 * Handles the account check started for a phone number by MobileLoginViewListener. Errors show the
 * message in the handler's toast dialog. A registered number opens the mobile login screen
 * directly. Otherwise a ServiceRuleDialog is shown first, with a ServiceRuleAgreementCallback
 * built from this callback and the response.
 */
package com.netease.mpay;

import com.netease.mpay.intent.LoginFlagIntent;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.MobileRuleResponse;

public class ServiceRuleCheckCallback implements TaskCallback<MobileRuleResponse> {
    public final MobileLoginViewListener listener;
    public final String phone;

    public ServiceRuleCheckCallback(MobileLoginViewListener listener, String phone) {
        this.listener = listener;
        this.phone = phone;
    }

    @Override
    public void onError(TaskCallback.ErrorCode errorCode, String message) {
        listener.handler.getToastDialog().show(message);
    }

    @Override
    public void onSuccess(MobileRuleResponse data) {
        // Registered numbers skip the service rule dialog.
        if (data.registered) {
            openMobileLogin(data);
            return;
        }
        ServiceRuleDialog dialog = new ServiceRuleDialog(listener.handler.activity, new ServiceRuleAgreementCallback(this, data));
        dialog.show();
    }


    public final void openMobileLogin(MobileRuleResponse ruleResponse) {
        // Builds a MobileLoginIntent from the handler's LoginFlagIntent, the stored phone, the
        // LOGIN origin and the rule response, and launches it with request code 9.
        ActivityLauncher.launch(listener.handler.activity, ActivityLauncher.ActivityTarget.MobileLoginActivity, new MobileLoginIntent(((LoginFlagIntent) listener.handler.intent), phone, null, MobileLoginIntent.MobileLoginFrom.LOGIN, ruleResponse), null, 9);
    }

}
