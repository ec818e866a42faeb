/*
 * Adds a login boolean to the auth intent. The copy constructor takes it from the caller,
 * fillBundle writes it after the parent's extras, and the Intent constructor reads it back under
 * the same key.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class LoginFlagIntent extends AuthIntent {
    public boolean isLogin;

    public LoginFlagIntent(Intent intent) {
        super(intent);
        isLogin = getBoolean(intent, IntentExtra.IS_LOGIN);
    }

    public LoginFlagIntent(AuthIntent authIntent, boolean isLogin) {
        super(authIntent);
        this.isLogin = isLogin;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);
        putBoolean(bundle, IntentExtra.IS_LOGIN, isLogin);
    }
}
