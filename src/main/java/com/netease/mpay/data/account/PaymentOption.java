/*
 * Adds mobile-number helpers to the base login extras: formatMobile reduces a stored mobile to its
 * digits, and Option builds login options from a mobile login answer and sets its SMS flag.
 */
package com.netease.mpay.data.account;

/**
 * The extras kept for mobile-number logins (modes 14 and 7): the base flags, as the factory builds them for those modes.
 */
public class PaymentOption extends LoginExtraBase {

    /** The account's mobile number as a form shows it: its digits only. */
    public static String formatMobile(Account account) {
        // A null mobile gives "", not null; for example "+86 138-0000" becomes "861380000".
        return account.mobile == null ? "" : account.mobile.replaceAll("[^0-9]", "");
    }

    /** The login options of a mobile-number login answer (mode 7), with its SMS flag. */
    public static class Option extends LoginParams {
        public Option(com.netease.mpay.server.response.UserInfoResponse2 response, boolean loginBySms) {
            super(response);
            setLoginBySms(loginBySms);
        }
    }
}
