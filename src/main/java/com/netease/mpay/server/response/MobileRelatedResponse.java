/*
 * Plain public fields; registered defaults to false and the string fields to null.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;

/**
 * The answer to a one-pass number check: the number, whether it is registered, the ticket that
 * continues the login, a guide text, and the accounts related to the number.
 */
public class MobileRelatedResponse extends BaseResponse2 {
    public String mobile;
    public boolean registered;
    public String ticket;
    public String guideText;
    /**
     * Starts as an empty list, so a number with no related accounts still yields a list to
     * iterate.
     */
    public ArrayList<RelatedAccounts.RelatedAccount> relatedAccounts = new ArrayList<RelatedAccounts.RelatedAccount>();
}
