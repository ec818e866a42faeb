/*
 * Subclasses supply only the login body; the game and device ids fix the path. buildParams turns
 * the body into bytes and passes them, with the device id and forgeUserId, to
 * buildEncryptedParams.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A login of a device's user under a game: the JSON that buildJson() gives, encrypted with
 * forgeUserId as the key and sent as "params" with the device params.
 */
public abstract class LoginRequest extends ApiRequest {
    public String deviceId;
    public byte[] forgeUserId;

    public LoginRequest(String gameId, String deviceId, byte[] forgeUserId) {
        super("/games/" + gameId + "/devices/" + deviceId + "/users");
        this.deviceId = deviceId;
        this.forgeUserId = forgeUserId;
    }

    /** The login's fields (login_type and what it needs). */
    public abstract JSONObject buildJson();

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        JSONObject json = buildJson();
        // A null body is passed on as null bytes rather than failing here. toString().getBytes()
        // uses the platform default charset.
        return buildEncryptedParams(deviceId, forgeUserId, json != null ? json.toString().getBytes() : null);
    }
}
