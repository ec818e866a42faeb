/*
 * Lets a user confirm which platform their account belongs to. It reads the cached current user
 * and account for this game, and shows a platform picker built from the cached login-channel info
 * for the account's login type. A choice saves the account and reports login success. If either
 * cached record is missing, it opens the pending page and never shows the picker.
 */
package com.netease.mpay;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.intent.AuthIntent;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.server.response.ChannelEntry;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.view.login.SelectPlatformPage;

import androidx.fragment.app.FragmentActivity;

public class PayVerifyActivity extends BaseIntentActivity {

    public AccountCacheStore dataStore;
    public UserAccount checkstandInfo;

    public Account payOrder;

    public PayVerifyActivity(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public BaseIntent parseIntent(Intent baseIntent) {
        return new AuthIntent(baseIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dataStore = new AccountCacheStore(activity, ((AuthIntent) intent).getGameId());

        checkstandInfo = dataStore.getUserStore().getCurrentUser();
        payOrder = dataStore.getAccountStore().getCurrentAccount(((AuthIntent) intent).getUserType());

        // Both are needed, since the login result combines the user's uid with the account.
        if (checkstandInfo == null || payOrder == null) {
            openPending();
            return;
        }

        ChannelEntry channel = LoginChannelsResponse.load(activity, ((AuthIntent) intent).getGameId())
                .getPlatformInfo(payOrder.loginType);

        new SelectPlatformPage(activity, channel.platformOptions, channel.platformHint, new SelectPlatformPage.Callback2() {
            @Override
            public void onSelect(int index) {
                // The picker index becomes the platform and is marked confirmed. The account is
                // saved as current before success is shown, so the stored account already holds
                // the choice.
                payOrder.platform = index;
                payOrder.platformConfirmed = true;
                dataStore.getAccountStore().saveAccount(payOrder, ((AuthIntent) intent).getUserType(), true);

                ((AuthIntent) intent).showLoginSuccess(activity, new LoginResult2(checkstandInfo.uid, payOrder));
            }

            @Override
            public void onBack() {
                // Back returns to the pending page, while close behaves like a system back press.
                openPending();
            }

            @Override
            public void onClose() {
                onBackPressed();
            }

            @Override
            public void onMessage(String error) {
                getToastDialog().show(error);
            }
        }).onCreate();

    }
}
