/*
 * init only rejects nulls and keeps the config, and the callback manager is ignored.
 * startAuthenticationFlow calls onError on the caller's thread, no account is ever found, and
 * setAuthenticatedAccount answers any id with removal.
 */
package com.blizzard.mobile.auth;

import android.app.Activity;
import android.content.Context;

import com.blizzard.mobile.auth.account.BlzAccount;
import com.blizzard.mobile.auth.error.BlzMobileAuthError;

/**
 * Stand-in for the Battle.net mobile sign-in SDK (com.blizzard.mobile.auth), which is not
 * published on Maven Central. It keeps the configuration it is given but has no Battle.net app or
 * server behind it: a sign-in flow ends at once with an error, and no account is ever signed in.
 */
public final class MobileAuth {
    /** Error code this stand-in reports: sign-in is not available here. */
    public static final int ERROR_NOT_AVAILABLE = 1;

    private static final MobileAuth INSTANCE = new MobileAuth();

    private MobileAuthConfig config;
    private AuthenticationFlowListener listener;

    private MobileAuth() {
    }

    public static MobileAuth getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, MobileAuthConfig config) {
        if (context == null || config == null) {
            throw new IllegalArgumentException("context and config are required");
        }
        this.config = config;
    }

    public synchronized void registerAuthFlowListener(CallbackManager callbackManager, AuthenticationFlowListener listener) {
        this.listener = listener;
    }

    public void startAuthenticationFlow(Activity activity) {
        AuthenticationFlowListener l;
        synchronized (this) {
            l = listener;
        }
        if (l != null) {
            l.onError(new BlzMobileAuthError(ERROR_NOT_AVAILABLE, config == null
                    ? "Battle.net sign-in is not initialised"
                    : "Battle.net sign-in is not available in this build"));
        }
    }

    public boolean isAuthenticated() {
        return false;
    }

    public BlzAccount getAuthenticatedAccount() {
        return null;
    }

    public void setAuthenticatedAccount(String accountId, OnAuthenticatedAccountSetListener listener) {
        if (listener != null) {
            listener.onAuthenticatedAccountRemoved();
        }
    }
}
