/*
 * A GET that sends the device, user and token as params; the answer is folded into an
 * EntryLinkConfig and wrapped in an EntryLinksResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.data.account.EntryLinkConfig;
import com.netease.mpay.server.response.EntryLinksResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Asks the account server which user-centre entry links the signed-in user of the game may open;
 * the answer's "links" list each link by its "key".
 */
public class EntryLinksRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public EntryLinksRequest(String gameId, String deviceId, String userId, String token) {
        // Only the game id is in the path; the user is identified through the params.
        super(0, "/games/" + gameId + "/users/entry_links");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject json) throws JSONException {
        EntryLinkConfig config = new EntryLinkConfig();
        // optJsonArray, so an answer without links gives a config with no links rather than an
        // error.
        JSONArray links = optJsonArray(json, "links");
        // The null test sits in the loop condition, so a null array ends the loop before its first
        // pass.
        for (int i = 0; links != null && i < links.length(); i++) {
            // Each entry must be an object with a key; one bad entry throws and the whole parse
            // fails, dropping the links read so far.
            config.links.add(new EntryLinkConfig.Link(getString(links.getJSONObject(i), "key")));
        }
        return new EntryLinksResponse(config);
    }
}
