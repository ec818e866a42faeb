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
}
