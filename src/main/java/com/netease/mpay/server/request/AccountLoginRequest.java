/*
 * One request class for two logins, chosen by the constructor. The two-argument form signs in by
 * account name on the by_account path and parses the user as RequestFields does. The SMS-code form
 * uses the game and device path and parses a RelatedAccounts answer. The code field is the switch:
 * appendParams and parseResponse both test it for null.
 */
package com.netease.mpay.server.request;

import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Signs the device user in by an account name alone (no password); the answer is the user. With a
 * code (the mobile login's SMS code, AccountLoginTask), it is the first step of a login on this
 * device: the answer is the ticket that goes on (TokenLoginRequest) and the accounts related to the
 * number.
 */
public class AccountLoginRequest extends RequestFields {
    public String userId;
    public String account;
    public String code;
    public String deviceToken;
    public boolean bindGuest;

    public AccountLoginRequest(String userId, String account) {
        super("/users/by_account", null);
        this.userId = userId;
        this.account = account;
    }

    public AccountLoginRequest(String gameId, String deviceId, String userId, String account, String code, String deviceToken, boolean bindGuest) {
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_sms_code", null);
        this.userId = userId;
        this.account = account;
        this.code = code;
        this.deviceToken = deviceToken;
        this.bindGuest = bindGuest;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("account", account));
        // The SMS params go only with a code. A null code passed to the long constructor makes the
        // request send and parse like the name-only form, while the path stays the device one.
        if (code != null) {
            params.add(new NameValuePair("sms_code", code));
            params.add(new NameValuePair("urs_udid", deviceToken));
            params.add(new NameValuePair("bind_guest", bindGuest ? "1" : "0"));
        }
        // The base params are appended after this class's own.
        super.appendParams(params);
    }

    @Override
    public Object parseResponse(android.content.Context context, org.json.JSONObject response) throws org.json.JSONException {
        if (code == null) {
            return super.parseResponse(context, response);
        }
        RelatedAccounts related = new RelatedAccounts();
        // The ticket is read with getString, while the guide text is optional.
        related.token = getString(response, "ticket");
        related.guideText = optString(response, "guide_text");
        org.json.JSONArray accounts = response.optJSONArray("related_accounts");
        // A missing related_accounts array leaves the list empty. An element that is not an object
        // makes getJSONObject throw JSONException.
        for (int i = 0; accounts != null && i < accounts.length(); i++) {
            org.json.JSONObject account = accounts.getJSONObject(i);
            // Each entry keeps its username, login_type and relation_id, read with the opt
            // helpers.
            related.accounts.add(new RelatedAccounts.RelatedAccount(optString(account, "username"),
                    optInt(account, "login_type"), optString(account, "relation_id")));
        }
        return related;
    }
}
