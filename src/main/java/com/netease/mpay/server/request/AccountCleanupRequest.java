/*
 * Builds the request that removes an account from this device on the server. The game and device
 * ids go in the path, and the udid, account id and session go in the params. The answer yields
 * nothing.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Tells the account server that an account was removed from this device's list, so that its
 * session for the device ends (AccountCleanupTask); the answer carries nothing.
 */
public class AccountCleanupRequest extends BaseRequest<Void> {
    public String udid;
    public String session;
    public String accountId;

    public AccountCleanupRequest(String gameId, String udid, String deviceId, String session, String accountId) {
        // The device id is used only in the path and is not kept as a field.
        super(1, "/games/" + gameId + "/devices/" + deviceId + "/users/remove");
        this.udid = udid;
        this.session = session;
        this.accountId = accountId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("udid", udid));
        params.add(new NameValuePair("account", accountId));
        params.add(new NameValuePair("session", session));
        return params;
    }
}
