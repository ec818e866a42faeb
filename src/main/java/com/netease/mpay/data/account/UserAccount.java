/*
 * A serializable holder for the device registration and the signed-in user's credentials; its only
 * logic, isInfoExpired, looks at infoVersion alone.
 */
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
    /** The version of the user's info the server last answered (RefreshUserRequest); 0 until one answers. */
    public int infoVersion;

    /** Whether the user's info was never fetched. */
    public boolean isInfoExpired(android.content.Context context) {
        // The context argument is not read. An infoVersion of 0 or below gives true, and any
        // positive version gives false.
        return infoVersion <= 0;
    }
}
