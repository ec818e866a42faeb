/*
 * Exactly one of verifyCallback and checkCallback is non-null, depending on the constructor used,
 * and response and ruleResponse always hold the same object. onAgree and onRuleClick test
 * checkCallback first and otherwise use verifyCallback. The verify path reaches the presenter
 * through callback.presenter, the check path through listener.handler. Refusing the rule does
 * nothing.
 */
package com.netease.mpay;

import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.widget.StatTracker;

/**
 * Listener for the service rule dialog shown during mobile login. It is made either by the
 * mobile verify step or by the rule check before mobile login; the one it was made by continues.
 */
public class ServiceRuleAgreementCallback implements ServiceRuleDialog.Listener {
    public final MobileVerifyCallback verifyCallback;
    public final MobileRuleResponse response;
    public final ServiceRuleCheckCallback checkCallback;
    public final MobileRuleResponse ruleResponse;

    public ServiceRuleAgreementCallback(MobileVerifyCallback verifyCallback, MobileRuleResponse response) {
        this.verifyCallback = verifyCallback;
        this.response = response;
        this.checkCallback = null;
        this.ruleResponse = response;
    }

    public ServiceRuleAgreementCallback(ServiceRuleCheckCallback checkCallback, MobileRuleResponse ruleResponse) {
        this.verifyCallback = null;
        this.response = ruleResponse;
        this.checkCallback = checkCallback;
        this.ruleResponse = ruleResponse;
    }

    @Override
    public void onAgree() {
        // The check path must be tested first because verifyCallback is null when this object was
        // built from a ServiceRuleCheckCallback.
        if (checkCallback != null) {
            checkCallback.openMobileLogin(ruleResponse);
            return;
        }
        verifyCallback.openMobileLoginActivity(response);
    }

    @Override
    public void onRefuse() {
    }

    @Override
    public void onRuleClick() {
        if (checkCallback != null) {
            // Both paths open the mobile service rule and record "service_rule", matching the view
            // callback's own service rule click.
            checkCallback.listener.handler.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
            StatTracker.getInstance().trackCurrentPage(checkCallback.listener.handler.activity, "service_rule");
            return;
        }
        verifyCallback.callback.presenter.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
        StatTracker.getInstance().trackCurrentPage(verifyCallback.callback.presenter.activity, "service_rule");
    }
}
