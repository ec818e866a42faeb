/*
 * Carries what a real-name step needs to finish: the API, the account store, the mode flags and
 * the account seen when the step started. onFinish only moves the result onto the handler's
 * thread, where MpayApi$21$1 reads these fields.
 */
package com.netease.mpay;

import android.os.Handler;

import com.netease.mpay.data.AccountCacheStore;
import com.netease.mpay.data.account.Account;

public class MpayApi$21 implements SetRealnameCallback {
    public final MpayApi api;

    public final Handler handler;

    public final AccountCacheStore dataStore;

    /**
     * When true, a result only triggers a status check and never reaches callback.
     */
    public final boolean checkOnly;

    public final boolean updateFlag;

    public final SetRealnameCallback callback;

    /**
     * Snapshot compared with the later current account to decide whether verification happened
     * during the step.
     */
    public final Account account;

    public MpayApi$21(MpayApi api, Handler handler, AccountCacheStore dataStore, boolean checkOnly, boolean updateFlag, SetRealnameCallback callback, Account account) {
        this.api = api;
        this.handler = handler;
        this.dataStore = dataStore;
        this.checkOnly = checkOnly;
        this.updateFlag = updateFlag;
        this.callback = callback;
        this.account = account;
    }

    @Override
    public void onFinish(int result) {
        handler.post(new MpayApi$21$1(this, result));
    }
}
