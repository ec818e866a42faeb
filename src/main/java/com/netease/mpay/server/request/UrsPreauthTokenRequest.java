/*
 * Gets a URS pre-auth access token for a game on a device. The constructor stores game, device and
 * device-description values, buildParams sends them as form pairs with the URS udid optional, and
 * parseResponse pulls "access_token" from the reply into a TokenResponse.
 */
package com.netease.mpay.server.request;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.server.response.TokenResponse;

public class UrsPreauthTokenRequest extends BaseRequest {
    /**
     * All nine fields are public strings, read by buildParams each time it runs.
     */
    public String gameId, deviceId, ursUdid, packageName, deviceName,
            systemVersion, resolution, deviceModel, uniqueId;

    public UrsPreauthTokenRequest(String _gameId, String _deviceId, String _ursUdid, String _packageName,
                                  String _deviceName, String _systemVersion, String _resolution, String _deviceModel, String _uniqueId) {
        super(1, "/api/users/login/urs_preauth_token");
        this.gameId = _gameId;
        this.deviceId = _deviceId;
        this.ursUdid = _ursUdid;
        this.packageName = _packageName;
        this.deviceName = _deviceName;
        this.systemVersion = _systemVersion;
        this.resolution = _resolution;
        this.deviceModel = _deviceModel;
        this.uniqueId = _uniqueId;
    }

    @Override
    public ArrayList<com.netease.mpay.widget.http.RequestParam> buildParams(Context context) {

        ArrayList<com.netease.mpay.widget.http.RequestParam> params = new ArrayList<com.netease.mpay.widget.http.RequestParam>();
        // Pairs are added in a fixed order: game and device first, then the optional udid, then
        // the six device details.
        params.add(new com.netease.mpay.widget.http.NameValuePair("game_id", this.gameId));
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_id", this.deviceId));

        // isEmpty covers null and "", so a missing udid drops the urs_udid name from the request
        // instead of sending an empty value.
        if(!TextUtils.isEmpty(this.ursUdid)) {
            params.add(new com.netease.mpay.widget.http.NameValuePair("urs_udid", this.ursUdid));
        }

        // These six pairs have no emptiness check and are added whatever the fields hold.
        params.add(new com.netease.mpay.widget.http.NameValuePair("package_name", this.packageName));
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_name", this.deviceName));
        params.add(new com.netease.mpay.widget.http.NameValuePair("system_version", this.systemVersion));
        params.add(new com.netease.mpay.widget.http.NameValuePair("resolution", this.resolution));
        params.add(new com.netease.mpay.widget.http.NameValuePair("device_model", this.deviceModel));
        params.add(new com.netease.mpay.widget.http.NameValuePair("unique_id", this.uniqueId));
        return params;
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        return parseAccessToken(response);
    }

    public TokenResponse parseAccessToken(JSONObject response) throws JSONException {
        // getString, unlike the optString used by the ticket requests, declares JSONException, so
        // trouble reading "access_token" is reported to the caller rather than yielding a
        // TokenResponse.
        return new TokenResponse(getString(response, "access_token"));
    }
}
