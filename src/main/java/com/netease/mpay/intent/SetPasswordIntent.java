/*
 * Moves a uid, a client username, a token, a forceSetPass flag and the mobile login origin between
 * activities on top of the inherited auth state. fillBundle writes them and the Intent constructor
 * reads them back under matching keys.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

public class SetPasswordIntent extends AuthIntent {
    public String uid;
    public String clientUsername;
    public String token;
    public boolean forceSetPass;
    public MobileLoginIntent.MobileLoginFrom mobileLoginFrom;
    public SetPasswordIntent(Intent from) {
        super(from);
        uid = getString(from, IntentExtra.UID);
        clientUsername = getString(from, IntentExtra.CLIENT_USERNAME);
        token = getString(from, IntentExtra.TOKEN);
        forceSetPass = getBoolean(from, IntentExtra.FORCE_SET_PASS);
        // Unknown or out-of-range origin codes come back as LOGIN.
        mobileLoginFrom = MobileLoginIntent.MobileLoginFrom.fromCode(getInt(from, IntentExtra.MOBILE_LOGIN_FROM));
    }

    public SetPasswordIntent(AuthIntent from, String uid, String clientUsername, String token, boolean forceSetPass, MobileLoginIntent.MobileLoginFrom mobileLoginFrom) {
        super(from);
        this.uid = uid;
        this.clientUsername = clientUsername;
        this.token = token;
        this.forceSetPass = forceSetPass;
        this.mobileLoginFrom = mobileLoginFrom;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        super.fillBundle(to);
        putString(to, IntentExtra.UID, uid);
        putString(to, IntentExtra.CLIENT_USERNAME, clientUsername);
        putString(to, IntentExtra.TOKEN, token);
        putBoolean(to, IntentExtra.FORCE_SET_PASS, forceSetPass);
        // The origin is stored as its ordinal and omitted when null, unlike the other fields,
        // which are always written.
        if (null != mobileLoginFrom) {
            putInt(to, IntentExtra.MOBILE_LOGIN_FROM, mobileLoginFrom.getCode());
        }
    }
}
