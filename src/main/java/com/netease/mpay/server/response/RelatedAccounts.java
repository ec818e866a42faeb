/*
 * Public fields only; accounts starts as an empty list and keeps the order in which it is filled.
 */
package com.netease.mpay.server.response;

/** Accounts related to a mobile number (OneClickVerifyRequest, the related-login pages). */
public class RelatedAccounts extends BaseResponse2 {
    /** The ticket the login goes on with, the guide text shown with the list, and the accounts. */
    public String token;
    public String guideText;
    public java.util.ArrayList<RelatedAccount> accounts = new java.util.ArrayList<RelatedAccount>();

    /** One related account: its user name, its login type and the id of its relation to the number. */
    public static class RelatedAccount {
        public String username;
        public int loginType;
        public String relationId;

        /**
         * Stores the three values as given; loginType is an int code that is not checked here.
         */
        public RelatedAccount(String username, int loginType, String relationId) {
            this.username = username;
            this.loginType = loginType;
            this.relationId = relationId;
        }
    }
}
