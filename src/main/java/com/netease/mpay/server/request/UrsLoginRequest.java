/*
 * Builds the request for an email account's bound mobiles. The game id goes into the path, the
 * account is the only param, and the answer's "mobiles" array is read into a
 * RelatedMobileResponse. The account is a public field, so it can be changed after construction;
 * buildParams reads it when it runs.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.urslogin.EmailRelatedMobile;
import com.netease.mpay.server.response.urslogin.RelatedMobileResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The mobile numbers bound to an email account of the game (UrsLoginTask: the email login by SMS
 * code); the answer lists them.
 */
public class UrsLoginRequest extends BaseRequest<RelatedMobileResponse> {
    public String account;

    public UrsLoginRequest(String gameId, String account) {
        super(0, "/games/" + gameId + "/related_mobiles");
        this.account = account;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("account", account));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        RelatedMobileResponse related = new RelatedMobileResponse();
        // A missing "mobiles" array is not an error. The null check in the loop condition then
        // leaves the response with an empty list.
        JSONArray mobiles = optJsonArray(response, "mobiles");
        for (int i = 0; mobiles != null && i < mobiles.length(); i++) {
            JSONObject item = getJsonObject(mobiles, i);
            // Items are added in array order, so the list keeps the server's order.
            related.mobiles.add(new EmailRelatedMobile(optString(item, "email"), getString(item, "mobile")));
        }
        return related;
    }
}
