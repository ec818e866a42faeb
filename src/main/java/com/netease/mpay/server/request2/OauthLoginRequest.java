/*
 * Logs in through OAuth2 for one game and device by sending an encrypted JSON body. The
 * constructors put the game and device ids in the path and keep the key bytes and an optional
 * bound user. buildParams then serializes the JSON and hands it to buildEncryptedParams.
 */
package com.netease.mpay.server.request2;

import android.content.Context;

import com.netease.mpay.Logger;
import com.netease.mpay.server.request.RequestFields;
import com.netease.mpay.widget.http.RequestParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthLoginRequest extends ApiRequest {
    public byte[] payload;
    public String deviceId;
    public RequestFields.BindUser bindUser;

    public OauthLoginRequest(String gameId, String deviceId, byte[] forgeUserId) {
        // The three-argument form sends no bind fields.
        this(gameId, deviceId, forgeUserId, null);
    }

    public OauthLoginRequest(String gameId, String deviceId, byte[] forgeUserId, RequestFields.BindUser bindUser) {
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_oauth2");
        this.deviceId = deviceId;
        this.bindUser = bindUser;
        this.payload = forgeUserId;
    }

    @Override
    public ArrayList<RequestParam> buildParams(Context context) {
        byte[] forgeUserId = this.payload;
        String deviceId = this.deviceId;

        JSONObject json = new JSONObject();
        try {
            json.put("login_type", 25);
            // Bind fields are added only when there is a bound user. With none, the JSON is just
            // {"login_type":25}.
            if (bindUser != null) {
                json.put("bind_user_id", bindUser.userId);
                json.put("bind_token", bindUser.token);
            }
        } catch (JSONException e) {
            Logger.logException(e);
        }
        byte[] bData = json.toString().getBytes();
        // The stored payload bytes serve as the encryption key. The result holds device_id,
        // opt_fields and the encrypted "params".
        return buildEncryptedParams(deviceId, forgeUserId, bData);
    }
}
