/*
 * Builds the game-facing user from a login result. Both convenience constructors first wrap their
 * response or stored account in a LoginResult2, so every field is copied in one place. Only the
 * extra-info JSON text is parsed here, into an object.
 */
package com.netease.mpay;

import android.text.TextUtils;

import com.netease.mpay.data.account.Account;
import com.netease.mpay.intent.LoginResult2;
import com.netease.mpay.server.response.UserInfoResponse2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user as the account SDK hands it to the game.
 */
public class User {
    public String devId;
    public String uid;
    public String token;
    /** The login type. */
    public int type;
    /** For a guest who bound an account: the guest's former user id. */
    public String originGuestUid;
    public String nickname;
    public String avatarUrl;
    public boolean realnameSet;
    public int mobileBindStatus;
    /** Access token of the third-party account used to log in. */
    public String extAccessToken;
    /** Extra login data as JSON; null when the login carries none or it can't be read. */
    public JSONObject extInfo;
    public int platform;
    /** Whether anti-addiction applies to this user. */
    public boolean isNeedAAS;

    public User(LoginResult2 result) {
        this.devId = result.devId;
        this.uid = result.uid;
        this.token = result.token;
        this.type = result.loginType;
        // The result's bindUid becomes the former guest id.
        this.originGuestUid = result.bindUid;
        this.nickname = result.nickname;
        this.avatarUrl = result.avatarUrl;
        this.realnameSet = result.realnameSet;
        this.mobileBindStatus = result.mobileBindStatus;
        this.extAccessToken = result.extAccessToken;
        // Parsed once here; a bad string is only logged and leaves extInfo null, so the
        // constructor doesn't fail on it.
        this.extInfo = parseJson(result.extInfoJson);
        this.platform = result.platform;
        this.isNeedAAS = result.needAas;
    }

    /** The user of a login response, read the way LoginResult2 reads it. */
    public User(String devId, UserInfoResponse2 userInfo) {
        this(new LoginResult2(devId, userInfo));
    }

    /** The user of a stored account, read the way LoginResult2 reads it. */
    public User(String devId, Account account) {
        this(new LoginResult2(devId, account));
    }

    /**
     * Null or empty input returns null without logging; only malformed JSON is logged. For
     * example, "{}" gives an empty object and "abc" gives null.
     */
    private static JSONObject parseJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            Logger.logException(e);
            return null;
        }
    }
}
