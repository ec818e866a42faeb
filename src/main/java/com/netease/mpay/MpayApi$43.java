/*
 * Starts prepay for the current account after permissions are granted, provided prepay is enabled
 * in the stored config. Each failed check logs a message and stops: no current user with uid and
 * token, no current account, a non-prepay login type, an account not logged in or without a valid
 * token, or a real-name problem. Login type 7 goes through a PrepayTask that waits for
 * confirmation through MpayApi$43$1. Other types launch prepay directly.
 */
package com.netease.mpay;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.data.account.UserAccount;
import com.netease.mpay.data.validation.AccountValidator;
import com.netease.mpay.login2.PrepayTask;

public class MpayApi$43 implements ApiManager.PermissionGrantedCallback {
    public final MpayApi api;
    public final String payCode;
    public final Integer requestCode;

    public MpayApi$43(MpayApi api, String payCode, Integer requestCode) {
        this.api = api;
        this.payCode = payCode;
        this.requestCode = requestCode;
    }

    @Override
    public void onPermissionGranted() {
        AccountCacheStore cacheStore = new AccountCacheStore(api.activity, api.gameId);
        if (cacheStore.getConfigStore().getAccountData().prepayEnabled) {
            Account account = cacheStore.getAccountStore().getCurrentAccount(api.userType);
            UserAccount usingAccount = cacheStore.getUserStore().getCurrentUser();
            if (usingAccount == null || usingAccount.uid == null || usingAccount.token == null) {
                Logger.log("LOGOUT");
                return;
            } else if (account == null) {
                Logger.log("LOGOUT");
                return;
            } else if (!AccountValidator.isPrepayType(account.loginType)) {
                Logger.log("LOGOUT");
                return;
            } else if (account.loggedIn && account.tokenValid) {
                // Real-name rule: an account that needs real-name must have it set and valid, and
                // one that does not need it passes. For example, needRealname true and realnameSet
                // true with isRealnameValid false falls to the invalid branch.
                if (account.needRealname && !account.realnameSet) {
                    Logger.log("unrealname cannot prepay");
                    return;
                } else if (!account.needRealname || account.isRealnameValid()) {
                    // The account is kept as the one logged in under the user type before any launch,
                    // including type 7, which first waits for the user to confirm.
                    cacheStore.getAccountStore().saveAccountLogin(account.uid, this.payCode);
                    if (7 == account.loginType) {
                        new PrepayTask(api.activity, api.config, api.gameId, this.payCode, new MpayApi$43$1(this, account), account, this.requestCode).execute();
                        return;
                    } else {
                        MpayApi.launchPrepay(api, this.payCode, account, this.requestCode);
                        return;
                    }
                } else {
                    Logger.log("invalid realname cannot prepay");
                    return;
                }
            } else {
                Logger.log("LOGOUT");
                return;
            }
        }
        // Reached only when prepay is disabled, since every branch taken while it is enabled
        // returns.
        Logger.log("Prepay Channel Closed");
    }
}
