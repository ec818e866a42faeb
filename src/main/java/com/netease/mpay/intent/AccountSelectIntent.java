/*
 * Carries the request for an account-selection screen: a preferred account, a reason and a uid on
 * top of what AuthIntent already holds. One constructor rebuilds it from an incoming Intent's
 * extras, and the other copies an existing AuthIntent and adds the three values. fillBundle writes
 * the same three keys the Intent constructor reads.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class AccountSelectIntent extends AuthIntent {
    public String preferAccount;
    public String reason;
    public String uid;

    public AccountSelectIntent(Intent intent) {
        super(intent);

        this.preferAccount = BaseIntent.getString(intent, IntentExtra.PREFER_ACCOUNT);
        this.reason = BaseIntent.getString(intent, IntentExtra.REASON);
        this.uid = BaseIntent.getString(intent, IntentExtra.UID);
    }

    public AccountSelectIntent(AuthIntent intent, String preferAccount, String reason, String uid) {
        // The AuthIntent state is copied through the superclass constructor, so only the three
        // values specific to account selection are set here.
        super(intent);
        this.preferAccount = preferAccount;
        this.reason = reason;
        this.uid = uid;
    }

    @Override
    public void fillBundle(Bundle out) {
        // The parent's fields go first, so the bundle holds everything an AuthIntent needs plus
        // the three keys below.
        super.fillBundle(out);

        BaseIntent.putString(out, IntentExtra.PREFER_ACCOUNT, preferAccount);
        BaseIntent.putString(out, IntentExtra.REASON, reason);
        BaseIntent.putString(out, IntentExtra.UID, uid);
    }
}
