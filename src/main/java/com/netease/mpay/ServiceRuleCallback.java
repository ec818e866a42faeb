/*
 * Listens to the service rule dialog. Clicking the rule opens a web link built from info.token and
 * records a "service_rule" page view. Refusing does nothing, and agreeing continues to the login
 * screen with the same check response.
 */
package com.netease.mpay;

import com.netease.mpay.login2.ServiceRuleDialog;
import com.netease.mpay.server.response.AccountExtraInfo;
import com.netease.mpay.widget.StatTracker;

public class ServiceRuleCallback implements ServiceRuleDialog.Listener{
    public final RuleCheckCallback ruleCheckCallback;
    public final AccountExtraInfo info;

    public ServiceRuleCallback(RuleCheckCallback ruleCheckCallback, AccountExtraInfo info) {
        this.ruleCheckCallback = ruleCheckCallback;
        this.info = info;
    }

    @Override
    public void onRuleClick() {
        ruleCheckCallback.listener.owner.openWebLink(info.token);
        StatTracker.getInstance().trackCurrentPage(ruleCheckCallback.listener.owner.activity, "service_rule");
    }

    @Override
    public void onRefuse() {
    }

    @Override
    public void onAgree() {
        ruleCheckCallback.openMobileLogin(info);
    }
}
