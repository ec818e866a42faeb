/*
 * Holds a reason string and a re-login flag under result code 1004. ActivityResult.fromIntent
 * reads both back with the same keys.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

// 1004
public class ReasonResult extends ActivityResult {
    public String reason;
    public boolean reLogin;

    public ReasonResult(String reason, boolean reLogin) {
        super(1004);
        this.reason = reason;
        this.reLogin = reLogin;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        BaseIntent.putString(bundle, IntentExtra.RESULT_REASON, reason);
        BaseIntent.putBoolean(bundle, IntentExtra.RESULT_RE_LOGIN, reLogin);
    }
}
