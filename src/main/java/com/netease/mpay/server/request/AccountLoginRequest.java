package com.netease.mpay.server.request;

import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

/**
 * Signs the device user in by an account name alone (no password); the answer is the user.
 */
public class AccountLoginRequest extends RequestFields {
    public String userId;
    public String account;

    public AccountLoginRequest(String userId, String account) {
        super("/users/by_account", null);
        this.userId = userId;
        this.account = account;
    }

    @Override
    public void appendParams(ArrayList<RequestParam> params) {
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("account", account));
        super.appendParams(params);
    }
}
