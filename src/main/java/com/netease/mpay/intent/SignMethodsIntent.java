/*
 * Carries a SignMethods list to the signing screen as a parcelable list extra and rebuilds it from
 * the Intent.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.SignMethods;

import java.util.ArrayList;

public class SignMethodsIntent extends BaseIntent {
    public SignMethods signMethods;

    public SignMethodsIntent(Params params, SignMethods signMethods) {
        super(params);
        this.signMethods = signMethods;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        // The list is written only when both signMethods and its methods are non-null.
        if (signMethods != null && signMethods.methods != null) {
            putParcelableList(bundle, IntentExtra.SIGN_METHODS, signMethods.methods);
        }
    }

    public SignMethodsIntent(Intent intent) {
        super(intent);
        // A SignMethods object is always created, so signMethods is non-null on the receiving
        // side; when no list was written only methods is null.
        signMethods = new SignMethods();
        signMethods.methods = (ArrayList<SignMethods.SignMethod>) BaseIntent.getParcelableList(intent, IntentExtra.SIGN_METHODS);
    }
}
