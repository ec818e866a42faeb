/*
 * Carries registration state between activities: the inherited auth state, a preferred account, a
 * uid, the mobile login origin and an AccountExtraInfo holding a few flags and strings. One
 * constructor rebuilds all of it from an incoming Intent and another derives it from an existing
 * AuthIntent. fillBundle writes the same values back under the same extra keys, so the next
 * activity can read them.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.AccountExtraInfo;

public class AccountRegisterIntent extends AuthIntent {
    public String preferAccount;
    public String uid;
    public MobileLoginIntent.MobileLoginFrom mobileLoginFrom;
    public AccountExtraInfo registerResponse;
    public AccountRegisterIntent(Intent from) {
        super(from);
        preferAccount = getString(from, IntentExtra.PREFER_ACCOUNT);
        uid = getString(from, IntentExtra.UID);
        // fromCode turns any code outside 0..2 into LOGIN rather than failing.
        mobileLoginFrom = MobileLoginIntent.MobileLoginFrom.fromCode(getInt(from, IntentExtra.MOBILE_LOGIN_FROM));
        // Each AccountExtraInfo field is read from one fixed extra key, and fillBundle writes it
        // under that same key (hasLogin with REGISTED, token with REG_AGREEMENT, userId with
        // PRIVACY_AGREEMENT and so on). Changing a key on one side alone breaks the round trip.
        registerResponse = new AccountExtraInfo();
        registerResponse.hasLogin = getBoolean(from, IntentExtra.REGISTED);
        registerResponse.token = getString(from, IntentExtra.REG_AGREEMENT);
        registerResponse.userId = getString(from, IntentExtra.PRIVACY_AGREEMENT);
        registerResponse.type = getInt(from, IntentExtra.PRIOR_MODE);
        registerResponse.isGuest = getBoolean(from, IntentExtra.IS_SMS_ENABLE);
        registerResponse.isVerified = getBoolean(from, IntentExtra.IS_VVC_ENABLE);
    }

    public AccountRegisterIntent(AuthIntent from, String preferAccount, String uid, MobileLoginIntent.MobileLoginFrom mobileLoginFrom, AccountExtraInfo info) {
        super(from);
        this.preferAccount = preferAccount;
        this.uid = uid;
        this.mobileLoginFrom = mobileLoginFrom;
        // A null info is replaced with an empty AccountExtraInfo, so registerResponse is not null
        // after either constructor.
        this.registerResponse = info == null ? new AccountExtraInfo() : info;
    }
    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        // The inherited callback id, designated uid and guest flag are written first, then this
        // class's values.
        super.fillBundle(to);
        putString(to, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(to, IntentExtra.UID, uid);
        // The login origin is stored as its ordinal and is left out when null.
        if (null != mobileLoginFrom) {
            putInt(to, IntentExtra.MOBILE_LOGIN_FROM, mobileLoginFrom.getCode());
        }
        if (registerResponse != null) {
            putBoolean(to, IntentExtra.REGISTED, registerResponse.hasLogin);
            putInt(to, IntentExtra.PRIOR_MODE, registerResponse.type);
            putBoolean(to, IntentExtra.IS_VVC_ENABLE, registerResponse.isVerified);
            putBoolean(to, IntentExtra.IS_SMS_ENABLE, registerResponse.isGuest);
            putString(to, IntentExtra.REG_AGREEMENT, registerResponse.token);
            putString(to, IntentExtra.PRIVACY_AGREEMENT, registerResponse.userId);
        }
    }
}
