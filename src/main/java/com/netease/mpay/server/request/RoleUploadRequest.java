/*
 * Puts the token and the role map into the JSON body that EncryptedParamsRequest encrypts with the
 * device key, and passes no udid to the base. The stored role comes back as a flat string map.
 */
package com.netease.mpay.server.request;

import android.content.Context;

import com.netease.mpay.server.response.RoleUploadResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Uploads the role the game set (RoleUploadTask) for a signed-in account, which proves itself with
 * its token; the fields go encrypted with the device key. The answer is the role the server keeps.
 */
public class RoleUploadRequest extends EncryptedParamsRequest {
    public String token;
    public Map<String, String> roleInfo;

    public RoleUploadRequest(String uid, String deviceId, byte[] key, String token, Map<String, String> roleInfo) {
        super("/devices/" + deviceId + "/users/" + uid + "/roles", null, key);
        this.token = token;
        this.roleInfo = roleInfo;
    }

    @Override
    public void addJsonParams(JSONObject params) throws JSONException {
        params.put("token", token);
        // new JSONObject(Map) copies the entries, so later changes to roleInfo do not alter a body
        // that has already been built.
        params.put("role", new JSONObject(roleInfo));
    }

    @Override
    public Object parseResponse(Context context, JSONObject response) throws JSONException {
        JSONObject role = getJSONObject(response, "role");
        HashMap<String, String> fields = new HashMap<String, String>();
        // Every key of the returned role is kept, and optString turns numbers and booleans into
        // text; e.g. {"level": 12} becomes "level" mapped to "12".
        for (Iterator<String> keys = role.keys(); keys.hasNext(); ) {
            String key = keys.next();
            fields.put(key, role.optString(key));
        }
        return new RoleUploadResponse(fields);
    }
}
