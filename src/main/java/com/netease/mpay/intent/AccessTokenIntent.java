/*
 * Adds an access token string to the auth intent. The copy constructor takes it from the caller,
 * fillBundle writes it after the parent's extras, and the Intent constructor reads it back under
 * the same key.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class AccessTokenIntent extends AuthIntent {

    public AccessTokenIntent(Intent intent) {
        super(intent);

        accessToken = getString(intent, IntentExtra.ACCESS_TOKEN);
    }
    public String accessToken;

    public AccessTokenIntent(AuthIntent authIntent, String accessToken) {
        super(authIntent);

        this.accessToken = accessToken;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);

        putString(bundle, IntentExtra.ACCESS_TOKEN, accessToken);
    }
}
