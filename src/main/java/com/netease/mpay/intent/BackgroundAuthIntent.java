/*
 * Carries a login load action and a BackgroundAuthenticationCallback between activities, passing
 * the callback as an id from the ApiManager background registry.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.BackgroundAuthenticationCallback;

public class BackgroundAuthIntent extends AuthIntent {
    public String loginLoadAction;
    public BackgroundAuthenticationCallback backgroundAuthCallback;

    public BackgroundAuthIntent(Intent from) {
        super(from);
        loginLoadAction = getString(from, IntentExtra.LOGIN_LOAD_ACTION);
        long backgroundAuthCallbackId = getLong(from, IntentExtra.BACKGROUND_AUTH_CALLBACK_ID);
        backgroundAuthCallback = backgroundAuthCallbackId == -1 ? null : ApiManager.getInstance().backgroundAuthCallbacks.get(backgroundAuthCallbackId);
    }

    public BackgroundAuthIntent(Params params, String loginLoadAction, BackgroundAuthenticationCallback callback) {
        // No AuthenticationCallback is passed, so the inherited callback id is -1.
        super(params, null, null, false);
        this.loginLoadAction = loginLoadAction;
        this.backgroundAuthCallback = callback;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        putString(to, IntentExtra.LOGIN_LOAD_ACTION, loginLoadAction);
        // The callback is registered here, each time a bundle is filled, rather than in the
        // constructor. A null callback writes no id, and the Intent constructor treats an id of -1
        // as none.
        if (null != backgroundAuthCallback) {
            putLong(to, IntentExtra.BACKGROUND_AUTH_CALLBACK_ID, ApiManager.getInstance().backgroundAuthCallbacks.register(backgroundAuthCallback));
        }
    }
}
