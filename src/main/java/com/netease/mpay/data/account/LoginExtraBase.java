/*
 * Builds the per-login extra fields stored with an account and reads shared ones back. The factory
 * picks a subclass from the login mode, and that subclass's buildParams turns LoginParams into a
 * string map. The base version records only whether the login was by SMS, and buildRelatedParams
 * takes the display name from a user-info response. Static helpers check an account's type and
 * read the SMS flag and related mobile from its extras.
 */
package com.netease.mpay.data.account;

import android.text.TextUtils;

import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.HashMap;

public class LoginExtraBase {

    public static boolean matchesType(Account account, int accountType) {
        return account != null && account.extras != null && accountType == account.accountType;
    }

    public static boolean isLoginBySms(Account account) {
        // Unlike matchesType, this dereferences the account and its extras without a null check;
        // only the exact string "1" counts as an SMS login.
        return TextUtils.equals(account.extras.get("login_by_sms"), "1");
    }

    public static String getRelatedDisplayMobile(Account account) {
        if (isLoginBySms(account)) {
            return account.extras.get("related_display_mobile");
        } else {
            // Accounts not logged in by SMS get an empty string, not null.
            return "";
        }
    }

    public HashMap<String, String> buildParams(LoginParams loginParams) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (loginParams != null) {
            params.put("login_by_sms", loginParams.loginBySms ? "1" : "0");
        }
        return params;
    }

    public HashMap<String, String> buildRelatedParams(UserInfoResponse2 userInfoResponse) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A null or empty display name leaves the map empty.
        if (!TextUtils.isEmpty(userInfoResponse.displayName)) {
            params.put("related_display_mobile", userInfoResponse.displayName);
        }
        return params;
    }

    public static class LoginParams {
        public int type;
        public boolean loginBySms;

        /**
         * type copies the response's login mode and SMS login starts off; setLoginBySms returns
         * this so calls can be chained.
         */
        public LoginParams(UserInfoResponse2 response) {
            this.type = response.loginMode;
            this.loginBySms = false;
        }

        public LoginParams setLoginBySms(boolean loginBySms) {
            this.loginBySms = loginBySms;
            return this;
        }
    }

    public static class LoginExtraFactory {
        public final LoginExtraBase create(int loginMode) {
            // Modes 14 and 7 share one class, and unknown modes fall back to the base class, which
            // adds only the SMS flag.
            switch (loginMode) {
                case 14:
                case 7:
                    return new PaymentOption();
                case 1:
                    return new QuickLoginExtra();
                case 6:
                    return new ExternalLoginExtra();
                default:
                    return new LoginExtraBase();
            }
        }
    }
}
