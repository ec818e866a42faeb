package com.netease.mpay.data.account;

import java.io.Serializable;

/**
 * The device user a game signs in through: the device the server registered (deviceId, its udid and the key
 * its requests are encrypted with), the device user's ids, and the signed-in user's uid and
 * tokens. Kept in the game's account cache.
 */
public class UserAccount implements Serializable {
    public String uuid;
    public String userId;
    public String deviceId;
    public byte[] key;
    public String deviceUdid;
    public String uid;
    public String token;
    public String sessionToken;
}
