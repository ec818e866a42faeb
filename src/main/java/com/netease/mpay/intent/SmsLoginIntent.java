/*
 * Moves a client username, a uid and a forceSms flag between activities on top of the inherited
 * auth state, through fillBundle and the Intent constructor.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class SmsLoginIntent extends AuthIntent {
    public String clientUsername;
    public String uid;
    public boolean forceSms;
    public SmsLoginIntent(Intent from){
        super(from);
        clientUsername = getString(from, IntentExtra.CLIENT_USERNAME);
        uid = getString(from, IntentExtra.UID);
        forceSms = getBoolean(from, IntentExtra.FORCE_SMS);
    }

    public SmsLoginIntent(AuthIntent from, String uid, String clientUsername, boolean forceSms){
        super(from);
        this.uid = uid;
        this.clientUsername = clientUsername;
        this.forceSms = forceSms;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        // The inherited callback id, designated uid and guest flag go in first, then this class's
        // values.
        super.fillBundle(to);
        putString(to, IntentExtra.CLIENT_USERNAME, clientUsername);
        putString(to, IntentExtra.UID, uid);
        putBoolean(to, IntentExtra.FORCE_SMS, forceSms);
    }
}
