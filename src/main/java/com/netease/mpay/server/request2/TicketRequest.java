/*
 * Exchanges a ticket at the ticketUrl from the common global config. buildParams returns null, and
 * the ticket travels through buildTicketParams instead.
 */
package com.netease.mpay.server.request2;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.data.storage.GlobalConfigStore;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

public class TicketRequest extends ApiRequest {
    public String ticket;

    public TicketRequest(String ticket) {
        // The empty path goes unused, since buildUrl takes the whole URL from config.
        super("");
        this.ticket = ticket;
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        return new GlobalConfigStore(activity).getCommonConfig().ticketUrl;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        return null;
    }

    @Override
    public ArrayList<RequestParam> buildTicketParams(Context context, String requestSign, String timeStamp, String nonce) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("ticket", ticket));
        return params;
    }
}
