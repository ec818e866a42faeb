/*
 * Carries mobile login state between activities: the inherited auth state, a preferred account, a
 * uid, the login origin, and a MobileRuleResponse's registered, forceSms and preferSms flags. It
 * can be copied from another MobileLoginIntent, built from an AuthIntent, or rebuilt from an
 * Intent written by fillBundle.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.MobileRuleResponse;

public class MobileLoginIntent extends AuthIntent {
    public String preferAccount;
    public String uid;
    public MobileLoginFrom mobileLoginFrom;
    public MobileRuleResponse loginResponse;

    /**
     * Copies field by field; loginResponse is shared with the source, not copied.
     */
    public MobileLoginIntent(MobileLoginIntent from){
        super(from);
        preferAccount = from.preferAccount;
        uid = from.uid;
        mobileLoginFrom = from.mobileLoginFrom;
        loginResponse = from.loginResponse;
    }

    public MobileLoginIntent(Intent from) {
        super(from);
        preferAccount = getString(from, IntentExtra.PREFER_ACCOUNT);
        uid = getString(from, IntentExtra.UID);
        mobileLoginFrom = MobileLoginFrom.fromCode(getInt(from, IntentExtra.MOBILE_LOGIN_FROM));
        // Rebuilds the rule response from three flags passed positionally, in the order REGISTED,
        // FORCE_SMS, PREFER_SMS.
        loginResponse = new MobileRuleResponse(
                getBoolean(from, IntentExtra.REGISTED),
                getBoolean(from, IntentExtra.FORCE_SMS),
                getBoolean(from, IntentExtra.PREFER_SMS));
    }

    public MobileLoginIntent(AuthIntent from, String preferAccount, String uid, MobileLoginFrom mobileLoginFrom, MobileRuleResponse loginResponse){
        super(from);
        this.preferAccount = preferAccount;
        this.uid = uid;
        this.mobileLoginFrom = mobileLoginFrom;
        // A null response becomes one with all three flags false.
        this.loginResponse = loginResponse == null ? new MobileRuleResponse(false, false, false) : loginResponse;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        super.fillBundle(to);
        putString(to, IntentExtra.PREFER_ACCOUNT, preferAccount);
        putString(to, IntentExtra.UID, uid);
        if (null != mobileLoginFrom) {
            putInt(to, IntentExtra.MOBILE_LOGIN_FROM, mobileLoginFrom.getCode());
        }
        if (loginResponse != null) {
            putBoolean(to, IntentExtra.REGISTED, loginResponse.registered);
            putBoolean(to, IntentExtra.FORCE_SMS, loginResponse.forceSms);
            putBoolean(to, IntentExtra.PREFER_SMS, loginResponse.preferSms);
        }
    }

    public enum MobileLoginFrom {
        LOGIN, PREPAY, USER_CENTER;
        /**
         * Any code outside 0..2 throws inside values()[code] and maps to LOGIN. For example,
         * fromCode(1) gives PREPAY, while fromCode(5) and fromCode(-1) give LOGIN.
         */
        public static MobileLoginFrom fromCode(int code) {
            try {
                return values()[code];
            } catch (Exception e) {
                return LOGIN;
            }
        }

        /**
         * The code is the ordinal, so reordering the constants changes what stored codes mean.
         */
        public int getCode() {
            return ordinal();
        }
    }


}
