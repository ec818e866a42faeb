/*
 * Posts a report for a game user: the account id, password, numeric type, text content and contact
 * go as form fields to the reports path built from the game and user ids. parseResponse returns
 * null because the answer carries nothing the caller reads.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import common.util.text.path.KeyIndexer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Sends a user's report (its type, text and a contact) for an account; the answer carries nothing.
 */
public class ReportRequest extends BaseRequest<Void> {
    public String accountId;
    public String password;
    public int type;
    public String content;
    public String contact;

    public ReportRequest(String gameId, String userId, String accountId, String password, int type, String content, String contact) {
        super(1, KeyIndexer.join("/games/", gameId, "/users/", userId, "/reports"));
        this.accountId = accountId;
        this.password = password;
        this.type = type;
        this.content = content;
        this.contact = contact;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("password", password));
        // The type goes as decimal text; e.g. 3 becomes "3".
        params.add(new NameValuePair("type", String.valueOf(type)));
        params.add(new NameValuePair("content", content));
        params.add(new NameValuePair("contact", contact));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) {
        // Returns null without reading the answer, in line with the Void result type.
        return null;
    }
}
