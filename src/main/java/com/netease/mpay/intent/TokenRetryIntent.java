/*
 * Adds the tryTokenIfFailed and selectNewAccount booleans to the auth intent. The copy constructor
 * takes both from the caller, fillBundle writes them after the parent's extras, and the Intent
 * constructor reads them back under the same keys, so each flag round-trips unchanged.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class TokenRetryIntent extends AuthIntent {
    public TokenRetryIntent(Intent intent) {
        super(intent);

        tryTokenIfFailed = getBoolean(intent, IntentExtra.TRY_TOKEN_IF_FAILED);
        selectNewAccount = getBoolean(intent, IntentExtra.SELECT_NEW_ACCOUNT);
    }

    public boolean tryTokenIfFailed;
    public boolean selectNewAccount;

    public TokenRetryIntent(AuthIntent authIntent, boolean tryTokenIfFailed, boolean selectNewAccount) {
        super(authIntent);
        this.tryTokenIfFailed = tryTokenIfFailed;
        this.selectNewAccount = selectNewAccount;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);

        putBoolean(bundle, IntentExtra.TRY_TOKEN_IF_FAILED, tryTokenIfFailed);
        putBoolean(bundle, IntentExtra.SELECT_NEW_ACCOUNT, selectNewAccount);
    }
}
