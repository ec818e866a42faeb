/*
 * Verifies a one-click mobile login and returns a MobileRelatedResponse. It carries the phone
 * number, whether it is registered, a ticket, guide text and a filtered list of related accounts.
 * buildParams sends the device and token fields plus login_for, while parseResponse loads the
 * stored login channel list for gameId to filter the accounts. gameId is never sent, but it
 * decides which channel list the parse uses.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.AppModes;
import com.netease.mpay.server.response.LoginChannelsResponse;
import com.netease.mpay.server.response.MobileRelatedResponse;
import com.netease.mpay.server.response.RelatedAccounts;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class OneClickVerifyRequest extends BaseRequest {

    public String gameId;
    public String deviceId;
    public String loginChannel;
    public String businessId;
    public String ydToken;
    public String accessToken;
    public String ursUdid;
    /**
     * Defaults to false, but the constructor always overwrites it.
     */
    public boolean fromOneClick = false;

    public OneClickVerifyRequest(String gameId, String deviceId, String loginChannel,
                                 String businessId, String ydToken, String accessToken, String ursUdid, boolean fromOneClick) {
        super(1, "/api/users/login/mobile/verify_one_click");
        this.gameId = gameId;
        this.deviceId = deviceId;
        this.loginChannel = loginChannel;
        this.businessId = businessId;
        this.ydToken = ydToken;
        this.accessToken = accessToken;
        this.ursUdid = ursUdid;
        this.fromOneClick = fromOneClick;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("business_id", businessId));
        params.add(new NameValuePair("yd_token", ydToken));
        params.add(new NameValuePair("access_token", accessToken));
        // When fromOneClick is true, the fixed "6" is sent and loginChannel is ignored. Otherwise
        // AppModes.loginFor derives the value from loginChannel.
        String loginFor = fromOneClick ? "6" : AppModes.loginFor(loginChannel);
        params.add(new NameValuePair("login_for", loginFor));
        // urs_udid is sent only when non-empty.
        if (!TextUtils.isEmpty(ursUdid)) {
            params.add(new NameValuePair("urs_udid", ursUdid));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        // Loaded for gameId before any reply field is read, so the filter below uses the channels
        // known to this Context.
        LoginChannelsResponse channels = LoginChannelsResponse.load(context, gameId);
        MobileRelatedResponse resp = new MobileRelatedResponse();
        resp.mobile = getString(response, "mobile");
        resp.registered = getBoolean(response, "registered");
        resp.ticket = getString(response, "ticket");
        resp.guideText = this.optString(response, "guide_text");
        // Starts as an empty list, so callers get an empty list rather than none when the reply
        // has no accounts or every account is filtered out.
        resp.relatedAccounts = new ArrayList<RelatedAccounts.RelatedAccount>();
        JSONArray array = this.getJSONArray(response, "related_accounts");
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                int loginType = getInt(object, "login_type");
                // An account is dropped when its login_type is enabled in the channel list and
                // kept otherwise. For example, with type 3 enabled, an entry of type 3 is skipped
                // while one of type 5 is added.
                if (channels.isChannelEnabled(context, loginType)) {
                    continue;
                }
                // Kept accounts stay in the server's array order.
                resp.relatedAccounts.add(new RelatedAccounts.RelatedAccount(optString(object, "username"),
                                loginType, optString(object, "relation_id")));
            }
        }
        return resp;
    }
}
