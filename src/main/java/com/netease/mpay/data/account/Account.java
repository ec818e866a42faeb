/*
 * Holds one signed-in account and flattens it into a string map for storage. A record is built
 * either from a server login answer (the UserInfoResponse2 constructor) or empty and then filled
 * by loadFrom. saveTo writes every field under a numbered key, and loadFrom reads the same keys
 * back through ConfigResult's helpers, which remove each key as they read it. Booleans are stored
 * as "1"/"0", numbers as decimal text, and the login extras map is spread over keys prefixed
 * "39.". Those key names are the stored format, so saveTo and loadFrom must always change
 * together.
 */
package com.netease.mpay.data.account;

import com.netease.mpay.server.response.UserInfoResponse2;

import java.util.HashMap;
import java.util.Map;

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
    /** The account's own id (its mobile number for mobile logins, else its uid: a guest's bind names it) and the session it signed in with. */
    public String accountId;
    public String session;
    public String loginName;
    public String prevMobile;
    /** The mobile number bound to the account, as the login answer gave it. */
    public String mobile;
    public String sessionId;
    public String deviceName;
    public boolean needRetry;
    public int status;
    public boolean needVerify;
    public int errorCount;
    /**
     * A -1 default here and in loadFrom keeps "no retry time" distinct from 0 in both new and
     * reloaded records.
     */
    public int retryTime = -1;
    public String accountHint;
    public String bindTip;
    public int bindCount;
    /** Whether the record holds what the server last answered. */
    public boolean synced;
    public int loginCount;
    public long lastLoginTime;
    /** The login type the extras were built for, and the extras themselves. */
    public int accountType;
    public HashMap<String, String> extras;
    /** Whether the account came from, or is offered to, the login shared between the maker's apps; and that record's device. */
    public boolean shareLogin;
    /** Whether the account still has to register its real name before it can play. */
    public boolean needRealname;
    public String deviceId;
    /** The user's real-name status and balance as the last status query answered; null when unknown. */
    public Integer realnameStatus;

    /** Whether a real-name status was stored for the account (a status query answered one). */
    public boolean hasRealnameStatus() {
        return realnameStatus != null;
    }
    /** Whether the registered real name passed its check, as the last status query answered (1: verified). */
    public boolean isRealnameValid() {
        return realnameStatus != null && realnameStatus == 1;
    }
    public Integer balance;
    /** The age level and whether anti-addiction applies, as the last status query answered. */
    public int ageLevel;
    public boolean antiAddictionEnabled;
    /** False once the account's token is no longer accepted. */
    public boolean tokenValid = true;
    /** Whether the login answer marked the account's binding verified. */
    public boolean bindVerified;

    /** Whether the player chose the account's platform (PayVerifyActivity); kept with the account. */
    public boolean platformConfirmed;
    /** The game a shared account was last used in, as the shared record names it (not stored). */
    public String gameName;

    public Account() {
    }

    /** An account made from a login answer. */
    public Account(UserInfoResponse2 response, boolean synced, boolean loggedIn) {
        uid = response.uid;
        token = response.token;
        loginType = response.loginMode;
        // TextUtils.isEmpty covers both null and "". Example: mobile "" with uid "u1" gives
        // accountId "u1".
        accountId = android.text.TextUtils.isEmpty(response.mobile) ? response.uid : response.mobile;
        session = response.smsCode;
        loginName = response.loginName;
        prevMobile = response.prevMobile;
        mobile = response.mobile;
        sessionId = response.sessionId;
        deviceName = response.deviceName;
        needRetry = response.needRetry;
        status = response.status;
        needVerify = response.needVerify;
        errorCount = response.errorCount;
        retryTime = response.retryTime;
        accountHint = response.accountHint;
        bindTip = response.bindTip;
        bindCount = response.bindCount;
        nickname = response.nickName;
        avatarUrl = response.avatarUrl;
        // Boolean.TRUE.equals reads a null flag as false instead of throwing on unboxing.
        bindVerified = Boolean.TRUE.equals(response.verifiedFlag);
        // synced and loggedIn come from the caller, not from the answer.
        this.synced = synced;
        this.loggedIn = loggedIn;
    }

    /** The stored hint; when it is empty and raw is false, the login name instead. */
    public String getAccountHint(boolean raw) {
        // Example: with raw false and an empty hint, the login name is returned. With raw true the
        // stored hint is returned as is, even when it is null or empty.
        return raw || !android.text.TextUtils.isEmpty(accountHint) ? accountHint : loginName;
    }

    public void setAccountHint(String accountHint) {
        this.accountHint = accountHint;
    }

    /** The token; when checkValid is true, null once the token is no longer valid. */
    public String getToken(boolean checkValid) {
        // With checkValid false the token is always returned, valid or not.
        return checkValid && !tokenValid ? null : token;
    }

    /**
     * The name the account is shown by, as a login answer labels it: the login name for login
     * type 7, otherwise the nickname (the display name the account keeps).
     */
    public String getLoginLabel() {
        // Example: loginType 7 gives loginName; any other type gives nickname, which may be null.
        return 7 == loginType ? loginName : nickname;
    }

    /** Keeps the extras of the login that produced this account, built for its login type. */
    public void setLoginParams(LoginExtraBase.LoginParams params) {
        // A null params leaves both the previous accountType and the previous extras in place.
        if (params == null) {
            return;
        }
        accountType = params.type;
        // The factory picks the extras builder by params.type, and accountType records which type
        // the extras were built for.
        extras = new LoginExtraBase.LoginExtraFactory().create(params.type).buildParams(params);
    }

    @Override
    public void saveTo(HashMap<String, String> export) {
        // Keys "0" to "49" plus "mobile" are the stored layout; "39" itself is never written
        // because it serves only as the prefix of the extras keys.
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
        export.put("21", accountId);
        export.put("22", session);
        export.put("23", loginName);
        export.put("24", prevMobile);
        export.put("25", sessionId);
        export.put("26", deviceName);
        export.put("27", needRetry ? "1" : "0");
        saveInt(export, "28", status);
        export.put("29", needVerify ? "1" : "0");
        saveInt(export, "30", errorCount);
        saveInt(export, "31", retryTime);
        export.put("32", accountHint);
        export.put("33", bindTip);
        saveInt(export, "34", bindCount);
        export.put("35", synced ? "1" : "0");
        saveInt(export, "36", loginCount);
        saveLong(export, "37", lastLoginTime);
        saveInt(export, "38", accountType);
        export.put("40", shareLogin ? "1" : "0");
        export.put("41", deviceId);
        export.put("42", needRealname ? "1" : "0");
        // A null status is stored as a null value, so readInteger gives null back and "unknown"
        // stays distinct from 0. balance below works the same way.
        export.put("43", realnameStatus == null ? null : String.valueOf(realnameStatus));
        export.put("44", balance == null ? null : String.valueOf(balance));
        saveInt(export, "45", ageLevel);
        export.put("46", antiAddictionEnabled ? "1" : "0");
        export.put("47", tokenValid ? "1" : "0");
        export.put("48", bindVerified ? "1" : "0");
        export.put("49", platformConfirmed ? "1" : "0");
        export.put("mobile", mobile);
        // Each extra goes under "39." plus its own key. Example: extras {"a"="b"} becomes
        // "39.a"="b".
        if (extras != null) {
            for (Map.Entry<String, String> extra : extras.entrySet()) {
                export.put("39." + extra.getKey(), extra.getValue());
            }
        }
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // Each read removes its key from cache, so once the fixed fields are read only the "39."
        // keys and any keys no field uses are left.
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
        accountId = readString(cache, "21");
        session = readString(cache, "22");
        loginName = readString(cache, "23");
        prevMobile = readString(cache, "24");
        sessionId = readString(cache, "25");
        deviceName = readString(cache, "26");
        needRetry = readBoolean(cache, "27", false);
        status = readInt(cache, "28", 0);
        needVerify = readBoolean(cache, "29", false);
        errorCount = readInt(cache, "30", 0);
        // The default matches the field's initializer, -1.
        retryTime = readInt(cache, "31", -1);
        accountHint = readString(cache, "32");
        bindTip = readString(cache, "33");
        bindCount = readInt(cache, "34", 0);
        synced = readBoolean(cache, "35", false);
        loginCount = readInt(cache, "36", 0);
        lastLoginTime = readLong(cache, "37", 0);
        accountType = readInt(cache, "38", 0);
        shareLogin = readBoolean(cache, "40", false);
        deviceId = readString(cache, "41");
        needRealname = readBoolean(cache, "42", false);
        realnameStatus = readInteger(cache, "43");
        balance = readInteger(cache, "44");
        ageLevel = readInt(cache, "45", 0);
        antiAddictionEnabled = readBoolean(cache, "46", false);
        // A missing value defaults to true, the same as a new record.
        tokenValid = readBoolean(cache, "47", true);
        bindVerified = readBoolean(cache, "48", false);
        platformConfirmed = readBoolean(cache, "49", false);
        mobile = readString(cache, "mobile");
        HashMap<String, String> loaded = new HashMap<String, String>();
        // The loop runs over a copy of the key set because it removes keys from cache while
        // iterating. substring(3) strips the "39." prefix, so "39.a" comes back as "a".
        for (String key : new java.util.ArrayList<String>(cache.keySet())) {
            if (key.startsWith("39.")) {
                loaded.put(key.substring(3), cache.remove(key));
            }
        }
        // No extras keys gives null rather than an empty map, matching saveTo, which writes
        // nothing for null extras.
        extras = loaded.isEmpty() ? null : loaded;
    }

    /** A stored number, or null when none (or no number) is stored. */
    private static Integer readInteger(HashMap<String, String> cache, String key) {
        // readString removes the key. A non-numeric value gives null, not 0, so the field reads as
        // unknown.
        String value = readString(cache, key);
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** When the account was last used, as a date and time of the device's locale; empty when never. */
    public String getLastLoginTime(android.content.Context context) {
        // lastLoginTime is used when it is set, otherwise timestamp. If both are 0 or negative the
        // result is "". Otherwise the locale's date format and time format are joined by a space.
        long time = lastLoginTime > 0 ? lastLoginTime : timestamp;
        return time <= 0 ? "" : android.text.format.DateFormat.getDateFormat(context).format(new java.util.Date(time))
                + " " + android.text.format.DateFormat.getTimeFormat(context).format(new java.util.Date(time));
    }

    public Account deepCopy() {
        // cloneRecord copies field by field, so extras would be shared; it is replaced with its
        // own map so changes to the copy's extras leave the original alone. copy is null when
        // cloning fails.
        Account copy = (Account) cloneRecord();
        if (copy != null) {
            copy.extras = copyMap(extras);
        }
        return copy;
    }

    /** The Battle.net account this account signed in with, if any. */
    public String battleNetAccountId;
    /** The user type (the game's login slot) this account was last saved under. */
    public String userType;
    /** Whether this account is the one signed in under its user type. */
    public boolean loggedIn;
}
