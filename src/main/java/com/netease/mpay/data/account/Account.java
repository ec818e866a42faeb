package com.netease.mpay.data.account;

import java.util.HashMap;

/**
 * One signed-in account as the SDK keeps it: what a login result (LoginResult2) is built from.
 * Booleans are stored as "1"/"0".
 */
public class Account extends ConfigResult {
    public String uid;
    public String token;
    public int loginType;
    public String bindUid;
    public String clientUsername;
    public String nickname;
    public String avatarUrl;
    public boolean realnameSet;
    public int realnameVerifyStatus;
    public int mobileBindStatus;
    public String extAccessToken;
    public String extInfoJson;
    public String extAccountId;
    public int platform;
    public boolean needAas;
    /** The name the account is listed under, how strongly it is preferred and when it was last used. */
    public String name;
    public int priority;
    public long timestamp;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", uid);
        export.put("1", token);
        saveInt(export, "2", loginType);
        export.put("3", bindUid);
        export.put("4", clientUsername);
        export.put("5", nickname);
        export.put("6", avatarUrl);
        export.put("7", realnameSet ? "1" : "0");
        saveInt(export, "8", realnameVerifyStatus);
        saveInt(export, "9", mobileBindStatus);
        export.put("10", extAccessToken);
        export.put("11", extInfoJson);
        export.put("12", extAccountId);
        saveInt(export, "13", platform);
        export.put("14", needAas ? "1" : "0");
        export.put("15", name);
        saveInt(export, "16", priority);
        saveLong(export, "17", timestamp);
        export.put("18", battleNetAccountId);
        export.put("19", userType);
        export.put("20", loggedIn ? "1" : "0");
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        uid = readString(cache, "0");
        token = readString(cache, "1");
        loginType = readInt(cache, "2", 0);
        bindUid = readString(cache, "3");
        clientUsername = readString(cache, "4");
        nickname = readString(cache, "5");
        avatarUrl = readString(cache, "6");
        realnameSet = readBoolean(cache, "7", false);
        realnameVerifyStatus = readInt(cache, "8", 0);
        mobileBindStatus = readInt(cache, "9", 0);
        extAccessToken = readString(cache, "10");
        extInfoJson = readString(cache, "11");
        extAccountId = readString(cache, "12");
        platform = readInt(cache, "13", 0);
        needAas = readBoolean(cache, "14", false);
        name = readString(cache, "15");
        priority = readInt(cache, "16", 0);
        timestamp = readLong(cache, "17", 0);
        battleNetAccountId = readString(cache, "18");
        userType = readString(cache, "19");
        loggedIn = readBoolean(cache, "20", false);
    }

    public Account deepCopy() {
        return (Account) cloneRecord();
    }

    /** The Battle.net account this account signed in with, if any. */
    public String battleNetAccountId;
    /** The user type (the game's login slot) this account was last saved under. */
    public String userType;
    /** Whether this account is the one signed in under its user type. */
    public boolean loggedIn;
}
