/*
 * Submits a user's real-name identity details by token and parses the resulting status.
 * buildParams always sends device, user, token, name and id fields. It adds the mobile pair only
 * when a mobile number is given, and the ticket only when one is present. parseRealnameResult
 * reads one string and two flags from the top level of the reply into a RealNameResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

public class RealnameUpdateRequest extends BaseRequest {
    public String userId;
    public String deviceId;
    public String token;
    public String realname;
    public String ticket;

    public String idRegion;
    public String idNum;
    public String mobileRegion;
    public String mobile;

    /**
     * deviceId comes before userId, and ticket is the last argument although it is stored earlier.
     * Every argument is a String, so a wrong order still compiles and sends values under the wrong
     * names.
     */
    public RealnameUpdateRequest(String deviceId, String userId, String token, String realname,
                                 String idRegion, String idNum, String mobileRegion, String mobile, String ticket) {
        super(1, "/api/users/realname/update_by_token");
        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;
        this.realname = realname;
        this.idRegion = idRegion;
        this.idNum = idNum;
        this.ticket = ticket;
        this.mobileRegion = mobileRegion;
        this.mobile = mobile;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new NameValuePair("device_id", deviceId));
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("token", token));
        params.add(new NameValuePair("realname", realname));
        params.add(new NameValuePair("id_region", idRegion));
        params.add(new NameValuePair("id_num", idNum));
        // mobile_region travels only together with mobile. With mobile empty neither is sent, even
        // if mobileRegion is set; with mobile set, mobileRegion is added as given.
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair("mobile", mobile));
            params.add(new NameValuePair("mobile_region", mobileRegion));
        }
        // A null or empty ticket leaves the field out.
        if (!TextUtils.isEmpty(ticket)) {
            params.add(new NameValuePair("ticket", ticket));
        }
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseRealnameResult(response);
    }

    public RealNameResponse parseRealnameResult(JSONObject response) throws JSONException{
        RealNameResponse resp = new RealNameResponse();
        // Uses org.json directly: getString throws JSONException when realname_type is absent,
        // which fails the whole parse. optBoolean turns a missing or non-boolean need_aas or
        // realname_authorized into false.
        resp.realNameType = response.getString("realname_type");
        resp.needAas = response.optBoolean("need_aas");
        resp.realNameAuthorized = response.optBoolean("realname_authorized");
        return resp;
    }
}
