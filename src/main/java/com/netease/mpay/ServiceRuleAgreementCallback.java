package com.netease.mpay;

import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.widget.StatTracker;

/**
 * Listener for the service rule dialog shown during mobile login.
 */
public class ServiceRuleAgreementCallback implements ServiceRuleDialog.Listener {
    public final MobileVerifyCallback verifyCallback;
    public final MobileRuleResponse response;

    public ServiceRuleAgreementCallback(MobileVerifyCallback verifyCallback, MobileRuleResponse response) {
        this.verifyCallback = verifyCallback;
        this.response = response;
    }

    @Override
    public void onAgree() {
        verifyCallback.openMobileLoginActivity(response);
    }

    @Override
    public void onRefuse() {
    }

    @Override
    public void onRuleClick() {
        // Opening the rule text does not agree to it; only onAgree continues the login.
        verifyCallback.callback.presenter.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
        StatTracker.getInstance().trackCurrentPage(verifyCallback.callback.presenter.activity, "service_rule");
    }
}
