/*
 * Prepares login bookkeeping for a user. It calls prepareLogin and may start a history prefetch.
 * When key info is enabled it locks the user's token record. It then clears the cached user state
 * and shows the game audit page if that page has not been shown.
 */
package com.netease.mpay;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.AccountData;
import com.netease.mpay.data.account.ExpiringTokenRecord;
import com.netease.mpay.data.validation.AccountValidator;
import com.netease.mpay.intent.BaseIntent;
import com.netease.mpay.intent.WebLinkIntent;
import com.netease.mpay.login2.LinkTask;
import com.netease.mpay.login2.PrefetchTask;

public class MpayApi$3 implements Runnable {
    public final MpayApi api;
    public final User user;

    public MpayApi$3(final MpayApi api, User user) {
        this.api = api;
        this.user = user;
    }

    @Override
    public void run() {
        api.prepareLogin();
        AccountCacheStore cacheStore = new AccountCacheStore(api.activity, api.gameId);
        AccountData accountData = cacheStore.settings().get();
        // Prefetch needs all three conditions: the setting on, a prefetch-type user, and an
        // expired token record for this uid.
        if (accountData.prefetchEnabled && AccountValidator.isPrefetchType(user.type) && cacheStore.tokenRecords().get(user.uid).isExpired()) {
            new PrefetchTask(api.activity, api.gameId, api.userType, PrefetchTask.Type.PREFETCH_HISTORY, null).execute();
        }
        // The record is read, flagged locked and put back under the same uid; a null uid skips
        // this step.
        if (KeyInfo.enabled && user.uid != null) {
            ExpiringTokenRecord record = cacheStore.tokenRecords().get(user.uid);
            record.locked = true;
            cacheStore.tokenRecords().put(user.uid, record);
        }
        UserStateCache.clearUserState(user.uid);
        if (!accountData.auditShown) {
            // Opened on every run while the stored auditShown flag is false.
            ActivityLauncher.launch(api.activity, ActivityLauncher.ActivityTarget.WebLinksActivity, new WebLinkIntent(new BaseIntent.Params(api.gameId, api.userType, api.config), LinkTask.RuleDocumentType.GAME_AUDIT), null, null);
        }
    }
}
