/*
 * Turns login page events into actions on the phone login presenter. Mobile login checks the
 * number, then verifies it with AccountVerifyTask and hands the outcome to MobileVerifyCallback.
 * One-pass login runs OnePassLoginTask and either completes the account, opens the related-account
 * screen or resets the page after an error. Other handlers save the privacy choice, open rule
 * links and record a stat event. Each handler reads state through the presenter's public fields,
 * so the presenter must have finished onCreate; the one-pass handlers also need its page to have
 * been shown.
 */
package com.netease.mpay;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.account.PrivacySettings;
import com.netease.mpay.intent.MobileLoginIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.intent.RelatedEmailIntent;
import com.netease.mpay.login.base.TaskCallback;
import com.netease.mpay.login2.AccountVerifyTask;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.OnePassLoginTask;
import com.netease.mpay.login2.PrefetchTask;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.MobileRelatedResponse;
import com.netease.mpay.server.response.MobileRuleResponse;
import com.netease.mpay.server.response.UserInfoResponse2;
import com.netease.mpay.view.login.LoginPageView;
import com.netease.mpay.view.widget.MobileInputHelper;
import com.netease.mpay.widget.StatTracker;

public class PhoneLoginViewCallback implements LoginPageView.Callback {
    public final PhoneLoginPresenter presenter;

    public PhoneLoginViewCallback(PhoneLoginPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void prefetchOnePass() {
        // Unlike the presenter's prefetch, this one updates the page that already exists instead
        // of building it, so loginPageView must be set by then.
        PrefetchTask prefetchTask = new PrefetchTask(presenter.activity, ((PreferAccountIntent) presenter.intent).getGameId(), 5, new PrefetchTask.PrefetchCallback() {
            @Override
            public void onResult(boolean success, String channelName, String carrier) {
                // A found agreement is shown and the method returns; a missing channel, carrier or
                // agreement falls through to the toast asking the user to switch login method.
                if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(carrier)) {
                    CommonConfig.PhoneAuthResult phoneAuthResult = presenter.agreementStore.findPhoneAuth(carrier);
                    if (phoneAuthResult != null) {
                        presenter.loginPageView.showOnePassInfo(channelName, phoneAuthResult.agreementName, phoneAuthResult.agreementUrl);
                        return;
                    }
                }
                presenter.toast(presenter.activity.getString(R.string.netease_mpay__one_pass_login_fail_switch_other_login));
            }
        });
        prefetchTask.tryPrefetch(false, false);
    }

    @Override
    public void loadChannelIcon(ImageView imageView) {
        // The icon comes from platform entry 7, the same entry the presenter builds its page model
        // from.
        ChannelEntry userInfo = LoginChannelsResponse.load(presenter.activity, ((PreferAccountIntent) presenter.intent).getGameId()).getPlatformInfo(7);
        userInfo.loadIcon(presenter.activity, ((PreferAccountIntent) presenter.intent).getGameId(), imageView);
    }

    @Override
    public void onAgreementChecked(boolean check) {
        PrivacySettings agreement = presenter.accountDataStore.getUserStore().getPrivacySettings();
        // Checked is stored as state 1 and unchecked as 2; the settings object is read, changed
        // and saved back as a whole.
        agreement.state = check ? 1 : 2;
        presenter.accountDataStore.getUserStore().savePrivacySettings(agreement);
        StatTracker.getInstance().trackCurrentPage(presenter.activity, check ? "agree" : "disagree");
    }

    @Override
    public void onMobileLogin(String maskedNumber) {
        // The masked number is used as the phone unchanged; when hasNoAreaCode returns true a
        // toast is shown and no task starts.
        String phone = maskedNumber;
        if (MobileInputHelper.hasNoAreaCode(phone)) {
            presenter.toast(presenter.activity.getString(R.string.netease_mpay__login_input_mobile));
            return;
        }
        // The verify callback gets this object and the same phone, so the rule dialog and login
        // screen it opens can reach the presenter.
        final AccountVerifyTask task = new AccountVerifyTask(presenter.activity,
                ((PreferAccountIntent) presenter.intent).getGameId(),
                ((PreferAccountIntent) presenter.intent).getUserType(),
                phone,
                false,
                new MobileVerifyCallback(this, phone));
        task.execute();
    }

    @Override
    public void showMessage(String msg) {
        presenter.getToastDialog().show(msg);
    }

    @Override
    public boolean hasCarrierCache() {
        // Delegates to PrefetchTask.hasCarrier for this game's id.
        return PrefetchTask.hasCarrier(presenter.activity, ((PreferAccountIntent) presenter.intent).getGameId());
    }

    @Override
    public void onOnePassLogin() {
        // The value 5 is the same one prefetchOnePass passes to its PrefetchTask.
        OnePassLoginTask task = new OnePassLoginTask(presenter.activity,
                ((PreferAccountIntent) presenter.intent).getGameId(),
                ((PreferAccountIntent) presenter.intent).getUserType(),
                ((PreferAccountIntent) presenter.intent).getBindInfo(),
                false,
                5,
                new OnePassLoginTask.LoginCallback() {
                    @Override
                    public void onError(TaskCallback.ErrorCode errorCode, String msg) {
                        // The error message is shown first, then the page's login state is reset.
                        presenter.getToastDialog().show(msg);
                        presenter.loginPageView.resetLoginState();
                    }

                    @Override
                    public void onLoginResult(MobileRelatedResponse success) {
                        // The rule response is built from the server's registered flag, passing true
                        // for both flags, so the related-account screen does not ask for the rule
                        // again.
                        MobileRuleResponse mobileRuleResponse = new MobileRuleResponse(success.registered, true, true);
                        // Launches with request code 1, wrapping the ticket, guide text and
                        // related accounts around a mobile login intent for the returned number.
                        ActivityLauncher.launch(presenter.activity,
                                ActivityLauncher.ActivityTarget.MobileRelatedLoginActivity,
                                new RelatedEmailIntent(
                                        new MobileLoginIntent(((PreferAccountIntent) presenter.intent),
                                                success.mobile,
                                                null,
                                                MobileLoginIntent.MobileLoginFrom.LOGIN, mobileRuleResponse),
                                        success.ticket, success.guideText,
                                        success.relatedAccounts
                                ),
                                null,
                                Integer.valueOf(1)
                        );
                    }

                    @Override
                    public void onSuccess(String channelName, UserInfoResponse2 response) {
                        // A finished login is handed to the presenter together with the channel
                        // name.
                        presenter.performAccountAction(channelName, response);
                    }
                }
        );
        task.execute();
    }


    @Override
    public void onOpenLink(String url) {
        presenter.openWebLink(url);
        // Each link handler opens the page first and then records its own stat name: other_rule,
        // privacy_rule or service_rule.
        StatTracker.getInstance().trackCurrentPage(presenter.activity, "other_rule");
    }

    @Override
    public void onPrivacyRuleClick() {
        presenter.openPrivacyLink(LinkTask.RuleDocumentType.GLOBAL_PRIVACY_RULE);
        StatTracker.getInstance().trackCurrentPage(presenter.activity, "privacy_rule");
    }

    @Override
    public void onBack() {
        presenter.triggerBack();
    }

    @Override
    public void onPendingClick() {
        presenter.openPending();
    }

    @Override
    public void onServiceRuleClick() {
        presenter.openPrivacyLink(LinkTask.RuleDocumentType.MOBILE_SERVICE_RULE);
        StatTracker.getInstance().trackCurrentPage(presenter.activity, "service_rule");
    }
}
