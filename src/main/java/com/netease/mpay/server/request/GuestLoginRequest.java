/*
 * Guest login request whose path is built from the game and device ids. udid and deviceKey go to
 * EncryptedParamsRequest, and addJsonParams puts the udid into the JSON parameters.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

import common.util.text.path.KeyIndexer;

public class GuestLoginRequest extends EncryptedParamsRequest {

    public String udid;

    public GuestLoginRequest(String gameId,  String deviceId, byte[] deviceKey, String udid) {
        super(KeyIndexer.join("/games/", gameId, "/devices/", deviceId, "/users/by_guest"), udid, deviceKey);
        this.udid = udid;
    }

    @Override
    public void addJsonParams(JSONObject params) throws JSONException {
        params.put("udid", udid);
    }
}
