/*
 * Presents the phone login page for a game. onCreate loads the cached account data and the global
 * common config, then runs a prefetch task. Only inside that task's callback is the page model
 * built from platform entry 7 of the channel list, and the page view created and shown.
 * loginPageViewModel and loginPageView stay null until that callback runs. PhoneLoginViewCallback
 * reads agreementStore, accountDataStore and loginPageView through these public fields.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.CommonConfig;
import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.login2.PrefetchTask;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.view.login.LoginPageView;

import androidx.fragment.app.FragmentActivity;

public class PhoneLoginPresenter extends BaseIntentActivity {

    public AccountData loginState;
    public AccountCacheStore accountDataStore;
    public CommonConfig agreementStore;
    public LoginPageView.LoginPageViewModel loginPageViewModel;
    public LoginPageView loginPageView;

    public PhoneLoginPresenter(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent i) {
        // Returning PreferAccountIntent is what makes the casts of intent in this presenter and in
        // its view callbacks hold.
        return new PreferAccountIntent(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stores are filled before the prefetch starts because its callback reads
        // agreementStore and loginState.
        accountDataStore = new AccountCacheStore(activity, ((PreferAccountIntent) intent).getGameId());
        loginState = accountDataStore.getUserStore().getAccountData();
        agreementStore = new GlobalConfigStore(activity).getCommonConfig();


        PrefetchTask prefetchTask = new PrefetchTask(activity, ((PreferAccountIntent) intent).getGameId(), 2, new PrefetchTask.PrefetchCallback() {
            @Override
            public void onResult(boolean success, String channelName, String carrier) {
                loginPageViewModel = new LoginPageView.LoginPageViewModel(LoginChannelsResponse.load(activity, ((PreferAccountIntent) intent).getGameId()).getPlatformInfo(7)
                        .getAccounts())
                        .setPreferAccount(((PreferAccountIntent) intent).preferAccount)
                        .setReason(((PreferAccountIntent) intent).reason);
                // One-pass info is added only when channel and carrier are both non-empty and the
                // config holds an agreement for that carrier; the success flag is not read, so the
                // page is shown in every case.
                if (!TextUtils.isEmpty(channelName) && !TextUtils.isEmpty(carrier)) {
                    CommonConfig.PhoneAuthResult phoneAuthResult = agreementStore.findPhoneAuth(carrier);
                    if (phoneAuthResult != null) {
                        loginPageViewModel.setOnePassInfo(channelName, phoneAuthResult.agreementName, phoneAuthResult.agreementUrl);
                    }
                }
                loginPageView = new LoginPageView(activity, loginPageViewModel, new PhoneLoginViewCallback(PhoneLoginPresenter.this), buildPageBanner(loginState));
                loginPageView.show();
            }
        });
        prefetchTask.tryPrefetch(true, true);
    }
}
