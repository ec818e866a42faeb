/*
 * Adds an int source code to the auth intent, written by fillBundle and read back by the Intent
 * constructor.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class FromIntent extends AuthIntent {
    public int from;

    public FromIntent(Intent intent) {
        super(intent);
        from = getInt(intent, IntentExtra.FROM);
        // A received -1 becomes 1, so after reading the field is never -1.
        if (from == -1) {
            from = 1;
        }
    }

    public FromIntent(AuthIntent authIntent, int from) {
        super(authIntent);
        this.from = from;
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);
        putInt(bundle, IntentExtra.FROM, from);
    }
}
