/*
 * Holds one share-login record as six string fields and converts it to and from bytes through a
 * string map keyed "0" to "5", so toBytes and fromBytes must keep the same key for each field.
 */
package com.netease.mpay.sharelogin.cache;

import com.netease.mpay.data.ByteArrays;

import java.util.HashMap;

public class ShareLoginInfo {
    public String accountId;
    public String loginType;
    public String deviceId;
    public String displayName;
    public String accessToken;
    public String extraInfo;

    public ShareLoginInfo() {
    }

    public ShareLoginInfo(String accountId, String loginType, String accessToken, String displayName, String extraInfo,
                          String deviceId) {
        this.accountId = accountId;
        this.loginType = loginType;
        this.accessToken = accessToken;
        this.displayName = displayName;
        this.extraInfo = extraInfo;
        this.deviceId = deviceId;
    }

    /**
     * Returns null for null input, for a payload that does not deserialize to a String map, or
     * when deserialization yields null; keys missing from the map leave the matching field null.
     */
    public static ShareLoginInfo fromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        HashMap<String, String> map;
        try {
            map = (HashMap<String, String>) ByteArrays.deserialize(bytes);
            map = ByteArrays.toTypedMap(map, String.class, String.class);
        } catch (ClassCastException e) {
            return null;
        }
        if (map == null) {
            return null;
        }
        final ShareLoginInfo loginInfo = new ShareLoginInfo();
        loginInfo.accountId = map.remove("0");
        loginInfo.loginType = map.remove("1");
        loginInfo.accessToken = map.remove("2");
        loginInfo.displayName = map.remove("3");
        loginInfo.extraInfo = map.remove("4");
        loginInfo.deviceId = map.remove("5");
        return loginInfo;
    }

    /**
     * Null fields are stored as null map values and come back as null from fromBytes.
     */
    public byte[] toBytes() {
        HashMap<String, String> map = new HashMap<>();
        map.put("0", accountId);
        map.put("1", loginType);
        map.put("2", accessToken);
        map.put("3", displayName);
        map.put("4", extraInfo);
        map.put("5", deviceId);
        return ByteArrays.serialize(map);
    }

    @Override
    public String toString() {
        // Leaves out the access token, since this text is written to the log by callers.
        return "ShareLogin: " + this.accountId + " " + this.loginType + " " + this.displayName
                + " " + this.extraInfo + " " + this.deviceId;
    }
}
