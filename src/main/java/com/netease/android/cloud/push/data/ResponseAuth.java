/*
 * Extends status parsing with one more optional object, ticket_tips.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

/**
 * Result of the auth request that opens a push connection: the same status as get_status, plus the
 * ticket whose tips are still to be shown (ticketTips).
 */
public class ResponseAuth extends ResponseGetStatus {
    public DataTicket ticketTips;

    @Override
    public void parseJsonData() {
        // The status fields are read first; a missing ticket_tips leaves ticketTips null.
        super.parseJsonData();
        JSONObject tipsJson = data.optJSONObject("ticket_tips");
        if (tipsJson != null) {
            ticketTips = new DataTicket().fromJson(tipsJson);
        }
    }
}
