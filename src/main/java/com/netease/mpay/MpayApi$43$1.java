package com.netease.mpay;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.login2.PrepayTask;

/**
 * Confirming the prepay prompt goes on to launch prepay; a logout does nothing.
 */
public class MpayApi$43$1 implements PrepayTask.PrepayCallback {
    public final Account account;
    public final MpayApi$43 outer;

    public MpayApi$43$1(MpayApi$43 outer, Account account) {
        this.outer = outer;
        this.account = account;
    }

    @Override
    public void onConfirm() {
        MpayApi.launchPrepay(outer.api, outer.payCode, account, outer.requestCode);
    }

    @Override
    public void onLogout() {
    }
}
