/*
 * Posts an e-card deposit: the user and account ids, the card number and password and a refer code
 * go as form fields, plus the order id only when one is given. The answer becomes an
 * EcardDepositResponse holding a success flag, the balance and a transaction id.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.EcardDepositResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Deposits an e-card (its number and password) to the account (POST /games/{game}/deposit/ecard),
 * for the order it pays when there is one (refer 1).
 */
public class UpdateAccountRequest extends BaseRequest<EcardDepositResponse> {
    public String userId;
    public String accountId;
    public String cardNumber;
    public String cardPassword;
    public int refer;
    public String orderId;

    public UpdateAccountRequest(String gameId, String userId, String accountId, String cardNumber,
                                String cardPassword, int refer, String orderId) {
        super(1, "/games/" + gameId + "/deposit/ecard");
        this.userId = userId;
        this.accountId = accountId;
        this.cardNumber = cardNumber;
        this.cardPassword = cardPassword;
        this.refer = refer;
        this.orderId = orderId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("account_id", accountId));
        params.add(new NameValuePair("card_number", cardNumber));
        params.add(new NameValuePair("card_password", cardPassword));
        // refer goes as decimal text whether or not orderId is set.
        params.add(new NameValuePair("refer", String.valueOf(refer)));
        // Only null leaves pay_order_id out; an empty string is still sent, unlike the TextUtils
        // checks in other requests.
        if (orderId != null) {
            params.add(new NameValuePair("pay_order_id", orderId));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        EcardDepositResponse resp = new EcardDepositResponse();
        // optBoolean gives false when "success" is missing.
        resp.success = json.optBoolean("success");
        // The -1 default marks a missing balance, so a real balance of 0 stays distinct; e.g.
        // {"success":true} gives balance -1.
        resp.balance = json.optInt("balance", -1);
        resp.transactionId = optString(json, "transaction_id");
        return resp;
    }
}
