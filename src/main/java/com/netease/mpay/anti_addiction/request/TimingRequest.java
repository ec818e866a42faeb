/*
 * Sends a timing report. On top of the base anti-addiction parameters it adds online_time from
 * listener and a fixed timing_reason of 1, both in the form list from getParams and in the JSON
 * from toJsonParams.
 */
package com.netease.mpay.anti_addiction.request;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.anti_addiction.LoginSession;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TimingRequest extends AntiAddictionRequest {

    public TimingRequest(String baseUrl, String appId, LoginSession loginSession) {
        super(baseUrl, appId, 1, "/client_timing", loginSession);
    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        // The base list is extended in place, so the base parameters come before these two.
        ArrayList<RequestParam> ret = super.getParams(context);

        ret.add(new NameValuePair("online_time", "" + listener.onlineTime));
        // timing_reason is constant: the form sends the string "1" and the JSON sends the integer
        // 1.
        ret.add(new NameValuePair("timing_reason", "1"));

        return ret;
    }

    @Override
    public JSONObject toJsonParams() {
        JSONObject ret = super.toJsonParams();

        try {
            ret.put("online_time", listener.onlineTime);
            ret.put("timing_reason", 1);
        } catch (JSONException e) {
            Logger.log(e);
        }

        return ret;
    }

}
