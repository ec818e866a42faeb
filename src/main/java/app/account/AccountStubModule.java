/*
 * Feature module whose registration hook does nothing at all.
 */
package app.account;

import app.ui.contract.FeatureModule;

public final class AccountStubModule implements FeatureModule {
    @Override
    public void onRegistered() {
    }
}
