/*
 * Variant of LoginRequest for a third-party login that supplies its own JSON body, with login type
 * 3 and the account to bind. The parent constructor receives the game id, device id and key bytes
 * unchanged.
 */
package com.netease.mpay.server.request2;

import com.netease.mpay.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyLoginRequest extends LoginRequest {
    public String bindUserId;
    public String bindToken;

    public ThirdPartyLoginRequest(String gameId, String deviceId, byte[] forgeUserId,
                                  String bindUserId, String bindToken) {
        super(gameId, deviceId, forgeUserId);
        this.bindUserId = bindUserId;
        this.bindToken = bindToken;
    }

    @Override
    public JSONObject buildJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("login_type", 3);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        // This sits in its own try block, so a failure on login_type still lets the bind fields be
        // attempted. org.json drops any key whose value is null.
        try {
            obj.put("bind_user_id", bindUserId);
            obj.put("bind_token", bindToken);
        } catch (JSONException e) {
            Logger.logException(e);
        }
        return obj;
    }
}
