/*
 * Submits a user's real name, ID region and ID number for verification, together with device, user
 * and token. It passes 1 as the base request's first argument, where the contract requests pass 0.
 * parseRealNameResponse copies three reply fields into a RealNameResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.RealNameResponse;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifyRequest extends BaseRequest {
    public String deviceId;
    public String userId;
    public String token;

    public String idRegion;
    public String realName;
    public String idNum;

    /**
     * The constructor takes realName before idRegion, which differs from the field order, so
     * callers must pass the name first.
     */
    public RealNameVerifyRequest(String deviceId, String userId, String token, String realName, String idRegion, String idNum) {
        super(1, "/api/users/realname/verify");

        this.deviceId = deviceId;
        this.userId = userId;
        this.token = token;

        this.idRegion = idRegion;
        this.realName = realName;
        this.idNum = idNum;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        ArrayList<RequestParam> paramList = new ArrayList<RequestParam>();
        paramList.add(new NameValuePair("device_id", deviceId));
        paramList.add(new NameValuePair("user_id", userId));
        paramList.add(new NameValuePair("token", token));

        // Keys are realname, id_region and id_num, sent after the common identity triple.
        paramList.add(new NameValuePair("realname", realName));
        paramList.add(new NameValuePair("id_region", idRegion));
        paramList.add(new NameValuePair("id_num", idNum));

        return paramList;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseRealNameResponse(response);
    }

    public RealNameResponse parseRealNameResponse(JSONObject response) throws JSONException {
        RealNameResponse res = new RealNameResponse();
        // realname_type uses JSONObject.getString, so a missing key throws JSONException and fails
        // the whole parse. need_aas and realname_authorized use optBoolean and become false when
        // absent.
        res.realNameType = response.getString("realname_type");
        res.needAas = response.optBoolean("need_aas");
        res.realNameAuthorized = response.optBoolean("realname_authorized");
        return res;
    }
}
