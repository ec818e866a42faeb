/*
 * Fetches the sign types available to a user, sending device, user and token. parseResponse hands
 * the JSON to parseSignTypes, which builds a ChannelList with one entry per element of
 * user_sign_types, kept in server order.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.ChannelList;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContractInfoRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public ContractInfoRequest(String deviceId, String userId, String token) {
        super(0, "/api/contract/info");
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
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseSignTypes(response);
    }

    public ChannelList parseSignTypes(JSONObject response) throws JSONException {
        ChannelList channels = new ChannelList();
        JSONArray signTypes = optJsonArray(response, "user_sign_types");
        // A missing or empty array yields an empty ChannelList rather than null.
        if (signTypes == null || signTypes.length() <= 0) {
            return channels;
        }
        for (int i = 0; i < signTypes.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, which aborts the
            // whole parse.
            JSONObject signType = signTypes.getJSONObject(i);
            // sign_type, sign_type_name and support_realtime are read with get helpers and
            // icon_url with an opt helper. The last argument is true only for index 0, so three
            // elements give true, false, false.
            channels.channels.add(new ChannelList.ChannelEntry(getInt(signType, "sign_type"), getString(signType, "sign_type_name"),
                    optString(signType, "icon_url"), getBoolean(signType, "support_realtime"), i == 0));
        }
        return channels;
    }
}
