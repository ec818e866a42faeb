/*
 * Binds a third-party account to a device user for a game. Its uid, channel id and display name
 * travel inside the encrypted JSON built by EncryptedParamsRequest, using the device key.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyBindRequest extends EncryptedParamsRequest {

    public String uid;
    public String displayName;
    public String channelId;

    public ThirdPartyBindRequest(final String gameId,
                                 final String deviceId,
                                 final byte[] deviceKey,
                                 final String token,
                                 final String displayName,
                                 final String channelId) {
        // token is passed as the parent's second argument, which EncryptedParamsRequest names
        // baseUrl, and is also stored as uid.
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_thirdparty",
                token, deviceKey);

        this.uid = token;
        this.displayName = displayName;
        this.channelId = channelId;
    }

    @Override
    public void addJsonParams(JSONObject jobj) throws JSONException {
        // The server reads these names as-is, so "channelid" has no underscore while
        // "display_username" does.
        jobj.put("uid", uid);
        jobj.put("channelid", channelId);
        jobj.put("display_username", displayName);
    }
}
