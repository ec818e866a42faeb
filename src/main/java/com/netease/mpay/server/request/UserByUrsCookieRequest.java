/*
 * Looks up a user by URS cookie for a given game and device. The constructor builds the path from
 * both ids and hands the client IV and key to EncryptedParamsRequest, and addJsonParams later
 * supplies the four JSON fields.
 */
package com.netease.mpay.server.request;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.mpay.Logger;

public class UserByUrsCookieRequest extends EncryptedParamsRequest {

    public String ursCookie;
    public String signature;
    public String userIp;
    public String extra;

    public UserByUrsCookieRequest(String gameId, String deviceId, byte[] key, String clientIV, String signature,
                                  String ursCookie, String userIp, String extra) {
        // For example, gameId "g1" and deviceId "d1" give
        // "/games/g1/devices/d1/users/by_urs_cookie".
        super("/games/" + gameId + "/devices/" + deviceId + "/users/by_urs_cookie", clientIV, key);

        // The logs read the constructor arguments, so they run before the fields are set.
        Logger.log("mpay-cloud,request,/games/" + gameId + "/devices/" + deviceId + "/users/by_urs_cookie");
        Logger.log("mpay-cloud,request, signature:" + signature);
        Logger.log("mpay-cloud,request,key:" + key);
        // the cookie authenticates the user, so its value is not logged
        Logger.log("mpay-cloud,request,urs_cookie:***");
        Logger.log("mpay-cloud,request,user_ip:" + userIp);
        Logger.log("mpay-cloud,request,extra:" + extra);

        this.signature = signature;
        this.ursCookie = ursCookie;
        this.userIp = userIp;
        this.extra = extra;
    }

    @Override
    public void addJsonParams(JSONObject jsonObject) throws JSONException {
        // With org.json, putting a null value removes the name, so a null field is left out of the
        // JSON rather than sent as null.
        jsonObject.put("signature"     , this.signature);
        jsonObject.put("urs_cookie"    , this.ursCookie);
        jsonObject.put("user_ip"       , this.userIp);
        jsonObject.put("extra"         , this.extra);
    }
}
