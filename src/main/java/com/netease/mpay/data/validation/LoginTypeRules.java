/*
 * Two static checks on login entrance types, each a fixed comparison. Types 7 and 14 count as
 * mobile-number entrances, and quick login also excludes them.
 */
package com.netease.mpay.data.validation;

/**
 * Rules about login channels (their entrance types) that the login page applies.
 */
public class LoginTypeRules {

    /**
     * A channel the page may start by itself when it is the only one: one that needs nothing typed
     * on the page (not the account, mobile-number and "more" entrances).
     */
    public static boolean allowsQuickLogin(int type) {
        // Every value not listed passes, including unknown types; for example 9 gives true and 7
        // gives false.
        return type != 1 && type != 7 && type != 14 && type != 10001;
    }

    /** A channel whose login goes by the account's mobile number (7 and 14). */
    public static boolean requiresMobile(int type) {
        return type == 7 || type == 14;
    }
}
