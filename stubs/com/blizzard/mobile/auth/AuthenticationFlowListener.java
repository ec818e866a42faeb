/*
 * MobileAuth here calls only onError.
 */
package com.blizzard.mobile.auth;

import com.blizzard.mobile.auth.account.BlzAccount;
import com.blizzard.mobile.auth.error.BlzMobileAuthError;

/** Stand-in (see MobileAuth): outcome of a sign-in flow. */
public interface AuthenticationFlowListener {
    void onAuthenticated(BlzAccount account);

    void onCancel();

    void onError(BlzMobileAuthError error);
}
