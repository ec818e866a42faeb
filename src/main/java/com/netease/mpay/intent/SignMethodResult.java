/*
 * Activity result under code 1010 that returns the chosen SignMethod as a parcel. A null method
 * leaves the bundle without that entry.
 */
package com.netease.mpay.intent;

import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

import static com.netease.mpay.intent.BaseIntent.*;

public class SignMethodResult extends ActivityResult {
    public SignMethods.SignMethod signMethod;

    public SignMethodResult(SignMethods.SignMethod signMethod) {
        super(1010);
        this.signMethod = signMethod;
    }

    @Override
    public void saveToBundle(Bundle bundle) {
        if (signMethod != null) {
            putParcelable(bundle, IntentExtra.SIGN_METHOD, signMethod);
        }
    }
}
