/*
 * Adds a preferred account and a reason string to the auth intent. The copy constructor takes both
 * from the caller, fillBundle writes both after the parent's extras, and the Intent constructor
 * reads them back under the same keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class PreferAccountIntent extends AuthIntent {
    public PreferAccountIntent(Intent intent) {
        super(intent);

        preferAccount = getString(intent, IntentExtra.PREFER_ACCOUNT);
        reason = getString(intent, IntentExtra.REASON);
    }

    public String preferAccount;
    public String reason;

    public PreferAccountIntent(AuthIntent authIntent, String preferAccount, String reason) {
        super(authIntent);

        this.preferAccount = preferAccount;
        this.reason = reason;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);

        putString(bundle, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(bundle, IntentExtra.REASON, reason);
    }
}
