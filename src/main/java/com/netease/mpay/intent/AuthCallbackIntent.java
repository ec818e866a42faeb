/*
 * Keeps an AuthenticationCallback alive across activity launches. The callback goes into the
 * ApiManager registry and only its numeric id passes through the Intent, with -1 standing for no
 * callback. The receiving side looks the callback up again by that id.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.ApiManager;
import com.netease.mpay.AuthenticationCallback;

/**
 * 用于需要保存AuthenticationCallback的情况
 */
public class AuthCallbackIntent extends BaseIntent {
    public long authCallbackId;
    public AuthenticationCallback authCallback;

    public AuthCallbackIntent(BaseIntent.Params params, AuthenticationCallback authCallback) {
        super(params);
        this.authCallbackId = (authCallback == null ? -1 : ApiManager.getInstance().authenticationCallbacks.register(authCallback));
        this.authCallback = authCallback;
    }

    public AuthCallbackIntent(Intent from) {
        super(from);
        this.authCallbackId = getLong(from, IntentExtra.AUTH_CALLBACK_ID);
        this.authCallback = (authCallbackId == -1 ? null : ApiManager.getInstance().authenticationCallbacks.get(authCallbackId));
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        // Only the callback id is written, and only when one was registered.
        if (authCallbackId != -1) {
            to.putLong(IntentExtra.AUTH_CALLBACK_ID.getValue(), authCallbackId);
        }
    }
}
