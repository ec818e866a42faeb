package com.netease.mpay;

import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.widget.StatTracker;

/**
 * Dialog actions for the service rule prompt shown before mobile login.
 */
public class ServiceRuleAgreementCallback implements ServiceRuleDialog.Listener {
    public final ServiceRuleCheckCallback checkCallback;
    public final MobileRuleResponse ruleResponse;

    public ServiceRuleAgreementCallback(ServiceRuleCheckCallback checkCallback, MobileRuleResponse ruleResponse) {
        this.checkCallback = checkCallback;
        this.ruleResponse = ruleResponse;
    }

    @Override
    public void onAgree() {
        // Agreeing opens mobile login with the response from the first check.
        checkCallback.openMobileLogin(ruleResponse);
    }

    /**
     * Refusing does nothing, so the user stays on the login view.
     */
    @Override
    public void onRefuse() {

    }

    @Override
    public void onRuleClick() {
        checkCallback.listener.handler.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
        StatTracker.getInstance().trackCurrentPage(checkCallback.listener.handler.activity, "service_rule");
    }
}
