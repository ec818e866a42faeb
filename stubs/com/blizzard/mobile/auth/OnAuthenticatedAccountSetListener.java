/*
 * MobileAuth here calls only onAuthenticatedAccountRemoved.
 */
package com.blizzard.mobile.auth;

import com.blizzard.mobile.auth.account.BlzAccount;
import com.blizzard.mobile.auth.error.BlzMobileAuthError;

/** Stand-in (see MobileAuth): outcome of re-selecting a signed-in account. */
public interface OnAuthenticatedAccountSetListener {
    void onAuthenticatedAccountSet(BlzAccount account);

    void onAuthenticatedAccountRemoved();

    void onError(BlzMobileAuthError error);
}
