/*
 * Static checks on login modes, login types and user types, given as plain integer codes; each
 * method is a fixed comparison that keeps no state.
 */
package com.netease.mpay.data.validation;

/**
 * Rules about account and login kinds.
 */
public class AccountValidator {

    /**
     * The login modes where the account is the mobile number itself (1, 7 and 18, the modes the
     * login task matches against the current and previous mobile).
     */
    public static boolean isSupportedLoginMode(int loginMode) {
        return loginMode == 1 || loginMode == 7 || loginMode == 18;
    }

    /** An account that signed in with its mobile number: by a mobile login mode or by SMS. */
    public static boolean isMobileAccount(com.netease.mpay.data.account.Account account) {
        // && binds tighter than ||, so the extras null test guards only the SMS check; types 7 and
        // 14 pass even when extras is null.
        return account.loginType == 7 || account.loginType == 14
                || account.extras != null && com.netease.mpay.data.account.LoginExtraBase.isLoginBySms(account);
    }

    /** A mobile number is known. */
    public static boolean hasMobile(String mobile) {
        // A number made only of whitespace counts as none: "  " gives false, while " 138 " gives
        // true.
        return mobile != null && mobile.trim().length() > 0;
    }

    /** Login types whose stored authorisation can be checked for validity: Battle.net (18). */
    public static boolean canCheckAuthValid(int userType) {
        // Only type 18 passes; every other value, including 9, gives false.
        return userType == 18;
    }

    /** Login types whose credentials can be handed to the game: WeChat (9) and Battle.net (18). */
    public static boolean canGetCredentials(int userType) {
        return userType == 9 || userType == 18;
    }

    /** Login types whose account may buy coins ahead (prepay): any account signed in by a login channel (0 is none). */
    public static boolean isPrepayType(int loginType) {
        // Any positive type passes; 0 and negative values fail.
        return loginType > 0;
    }
}
