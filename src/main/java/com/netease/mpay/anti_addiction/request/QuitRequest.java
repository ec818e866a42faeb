/*
 * Reports that the client is quitting. It takes the common anti-addiction parameters from
 * AntiAddictionRequest and appends quit_reason and online_time read from listener, as form pairs
 * in getParams and as JSON fields in toJsonParams.
 */
package com.netease.mpay.anti_addiction.request;

import android.content.Context;

import com.netease.mpay.anti_addiction.LoginSession;
import com.netease.mpay.widget.http.NameValuePair;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitRequest extends AntiAddictionRequest {

    public QuitRequest(String baseUrl, String appId, LoginSession loginSession){
        // Method code 1, the /client_quit path and the login session are handed to the base
        // together.
        super(baseUrl, appId, 1, "/client_quit", loginSession);

    }

    @Override
    public ArrayList<RequestParam> getParams(Context context) {
        ArrayList<RequestParam> ret = super.getParams(context);

        // Form values are turned into text with "" +, while toJsonParams puts the same listener
        // values without converting them.
        ret.add(new NameValuePair("quit_reason", ""+listener.quitReason));
        ret.add(new NameValuePair("online_time", ""+listener.onlineTime));

        return ret;
    }

    @Override
    public JSONObject toJsonParams() {
        JSONObject ret = super.toJsonParams();

        try {
            ret.put("quit_reason", listener.quitReason);
            ret.put("online_time", listener.onlineTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
