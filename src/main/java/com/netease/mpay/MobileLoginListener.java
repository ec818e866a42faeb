/*
 * Handles callbacks from the mobile login page for MobileLoginActivity. A valid mobile number
 * starts AccountCheckTask, with RuleCheckCallback handling its result; the pending, back and
 * input-change events are forwarded to the presenter.
 */
package com.netease.mpay;

import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.login2.AccountCheckTask;
import com.netease.mpay.view.login.LoginPageView;
import com.netease.mpay.view.widget.MobileInputHelper;

public class MobileLoginListener implements LoginPageView.Callback {

    public final MobileLoginActivity owner;

    public MobileLoginListener(MobileLoginActivity presenter) {
        owner = presenter;
    }

    @Override
    public void onMobileLogin(String mobile) {
        // When hasNoAreaCode returns true, only a prompt is shown and no task starts.
        if (MobileInputHelper.hasNoAreaCode(mobile)) {
            owner.toast(owner.activity.getString(R.string.netease_mpay__login_input_mobile));
        } else {
            // The mobile number is given to the callback as well, so the later login screen opens
            // with the same number.
            new AccountCheckTask(owner.activity, ((PreferAccountIntent) owner.intent).getGameId(), ((PreferAccountIntent) owner.intent).getUserType(), mobile, false, new RuleCheckCallback(this, mobile)).execute();
        }
    }

    @Override
    public void onPendingClick() {
        owner.openPending();
    }

    @Override
    public void onBack() {
        owner.triggerBack();
    }

    @Override
    public void onInputChanged(String mobile) {
        // Every input change is saved to the presenter's input cache.
        owner.getInputCache().save(mobile);
    }
}
