/*
 * Adds a client username to the auth intent. The Intent constructor reads it back under the same
 * key that fillBundle writes after the parent's extras, and the copy constructor takes it from the
 * caller.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class ClientUsernameIntent extends AuthIntent {

    public ClientUsernameIntent(Intent intent) {
        super(intent);

        clientUsername = getString(intent, IntentExtra.CLIENT_USERNAME);
    }
    public String clientUsername;

    public ClientUsernameIntent(AuthIntent authIntent, String clientUsername) {
        super(authIntent);

        this.clientUsername = clientUsername;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);

        putString(bundle, IntentExtra.CLIENT_USERNAME, clientUsername);
    }
}
