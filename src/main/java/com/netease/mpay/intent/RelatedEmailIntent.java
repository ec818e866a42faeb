/*
 * Adds a ticket, a guide text and a list of related email accounts to the mobile login state,
 * carrying the list as a Serializable extra.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.server.response.RelatedAccounts;

import java.util.ArrayList;

public class RelatedEmailIntent extends MobileLoginIntent {
    public String ticket;
    public String guideText;
    public ArrayList<RelatedAccounts.RelatedAccount> relatedEmails;

    public RelatedEmailIntent(Intent from) {
        super(from);
        ticket = getString(from, IntentExtra.TICKET);
        guideText = getString(from, IntentExtra.GUIDE_TEXT);
        // Unchecked cast: the extra must hold an ArrayList of RelatedAccount, as fillBundle writes
        // it.
        relatedEmails = (ArrayList<RelatedAccounts.RelatedAccount>) getSerializable(from, IntentExtra.RELATED_EMAIL_LIST);
    }

    public RelatedEmailIntent(MobileLoginIntent from, String ticket, String guideText, ArrayList<RelatedAccounts.RelatedAccount> emails) {
        // Copies every mobile login field from the source, sharing its loginResponse.
        super(from);
        this.ticket = ticket;
        this.guideText = guideText;
        this.relatedEmails =emails;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        super.fillBundle(to);
        putString(to, IntentExtra.TICKET, ticket);
        putString(to, IntentExtra.GUIDE_TEXT, guideText);
        putSerializable(to, IntentExtra.RELATED_EMAIL_LIST, relatedEmails);
    }
}
