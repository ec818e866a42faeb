/*
 * Parses a server "offer": fromJsonData stores data.sdp, which is "" when the key is missing and
 * stays null when data is absent. isValid needs a non-empty sdp, and supportMic is true when the
 * SDP contains "sendrecv".
 */
package com.netease.android.cloudgame.gaming.ws.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class OfferData extends Data {

    public OfferData(String id) {
        super(id);
    }

    @Override
    public String getOperate() {
        return "offer";
    }

    public String sdp;

    @Override
    public OfferData fromJsonData(JSONObject jsonData) {
        if (jsonData != null) {
            sdp = jsonData.optString("sdp", "");
        }
        return this;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(sdp);
    }

    public boolean supportMic() {
        return sdp != null && sdp.contains("sendrecv");
    }
}
