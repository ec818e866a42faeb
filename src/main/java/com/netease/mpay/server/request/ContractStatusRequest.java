/*
 * A GET under the game user's path that sends the account id and password as params and turns the
 * is_sign integer into a boolean.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ContractStatusResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import common.util.text.path.KeyIndexer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks whether an account already has a signed payment contract; only is_sign 1 counts as signed.
 */
public class ContractStatusRequest extends BaseRequest<ContractStatusResponse> {
    public String accountId;
    public String password;

    public ContractStatusRequest(String gameId, String userId, String accountId, String password) {
        // KeyIndexer.join receives the pieces in path order; the user id lives in the path, not in
        // the params.
        super(0, KeyIndexer.join("/games/", gameId, "/users/", userId, "/contract"));
        this.accountId = accountId;
        this.password = password;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("password", password));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // getInt requires is_sign, so its absence throws; any other value, such as 0 or 2, gives
        // not signed.
        return new ContractStatusResponse(1 == getInt(response, "is_sign"));
    }
}
