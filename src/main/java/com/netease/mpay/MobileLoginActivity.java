/*
 * Builds and shows the mobile login page. Accounts come from the login channel data loaded for the
 * game, and the preferred account and reason come from the intent. The banner is built from the
 * cached account data, and MobileLoginListener handles the page's callbacks.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.PreferAccountIntent;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.view.login.LoginPageView;

import androidx.fragment.app.FragmentActivity;

public class MobileLoginActivity extends BaseIntentActivity {

    @Override
    public BaseIntent parseIntent(Intent intent) {
        return new PreferAccountIntent(intent);
    }

    public MobileLoginActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cache store is keyed by game id, and its account data is used only to build the page
        // banner.
        AccountCacheStore cacheStore = new AccountCacheStore(activity, ((PreferAccountIntent) intent).getGameId());
        AccountData cacheData = cacheStore.getAccountStore().getAccountData();
        // The account list comes from platform entry 14 of the channel data loaded for this game
        // id.
        new LoginPageView(activity, new LoginPageView.LoginPageViewModel(LoginChannelsResponse.load(activity, ((PreferAccountIntent) intent).getGameId()).getPlatformInfo(14).getAccounts()).setPreferAccount(((PreferAccountIntent) intent).preferAccount).setReason(((PreferAccountIntent) intent).reason),
                new MobileLoginListener(this), buildPageBanner(cacheData)
        ).show();
    }
}
