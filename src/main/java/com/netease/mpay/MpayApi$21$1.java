/*
 * Runs on the handler after a real-name step finishes, and acts on the account that is current at
 * that moment rather than the one captured when the step started.
 */
package com.netease.mpay;

import com.netease.mpay.anti_addiction.AntiAddiction;
import com.netease.mpay.data.account.Account;
import com.netease.mpay.server.AppModes;

public class MpayApi$21$1 implements Runnable {
    public final MpayApi$21 outer;
    public final int result;

    public MpayApi$21$1(MpayApi$21 outer, int result) {
        this.outer = outer;
        this.result = result;
    }

    @Override
    public void run() {
        Account nowAccount = outer.dataStore.getAccountStore().getCurrentAccount(outer.api.userType);
        if (nowAccount != null) {
            // In check-only mode nothing is reported back: result 1 stops here, and any other
            // result re-checks status for the current uid and platform.
            if (outer.checkOnly) {
                if (result == 1) {
                    return;
                }
                AntiAddiction.getInstance().checkRealnameStatus(nowAccount.uid, AppModes.Mode.toParamValue(nowAccount.platform));
                return;
            } else {
                // Otherwise the stored real-name fields of the current account are pushed to
                // AntiAddiction, and the reporting step below then runs.
                AntiAddiction.getInstance().updateRealnameStatus(nowAccount.uid, AppModes.Mode.toParamValue(nowAccount.platform), "", true, outer.updateFlag, nowAccount.realnameSet, nowAccount.needRealname, nowAccount.ageLevel);
            }
        } else if (outer.checkOnly) {
            AntiAddiction.getInstance().checkRealnameStatus(null, null);
            return;
        } else {
            // With no current account and not check-only, the API logs out and still reports the
            // result below.
            outer.api.logout();
        }
        if (outer.callback != null) {
            outer.callback.onFinish(result);
        } else if (!(outer.api.authenticationCallback == null || outer.account == null || outer.account.realnameSet || nowAccount == null || !nowAccount.realnameSet)) {
            outer.api.authenticationCallback.onRealNameVerified();
        }
    }
}
