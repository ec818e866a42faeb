package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

// 1014
public class UserTicketResult extends ActivityResult {
    public String userTicket;

    /**
     * Mirrors saveToBundle's key, so a 1014 result round-trips through fromIntent with its ticket
     * kept.
     */
    public UserTicketResult(Intent intent) {
        this(BaseIntent.getString(intent, IntentExtra.RESULT_GET_USER_TICKET));
    }

    public UserTicketResult(String userTicket) {
        super(1014);
        this.userTicket = userTicket;
    }
    @Override
    public void saveToBundle(Bundle bundle) {
        BaseIntent.putString(bundle, IntentExtra.RESULT_GET_USER_TICKET, userTicket);
    }
}
