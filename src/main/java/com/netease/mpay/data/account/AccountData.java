/*
 * Holds one game's settings and flattens part of them into a string map. saveTo and loadFrom
 * round-trip keys "0" to "19": the banner, the login page options, the anti-addiction values, the
 * evoke settings and requireLogin. The evoke key and value lists are stored as JSON array text.
 * The white lists, gameCode, forumUrl, userInfoVersion, roleUploadEnabled, prepayEnabled and
 * scanCodeRestricted are never written by saveTo, so a reloaded record gets their initializer
 * values back. Any missing or unreadable stored value falls back to false, 0 or null.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/**
 * The game's settings as the account SDK keeps them for one game: the page banner (enabled, icon,
 * title and the link it opens), the game's name, the login page's options (whether bound accounts
 * are fetched ahead) and the anti-addiction mode. Booleans are stored as "1"/"0".
 */
public class AccountData extends ConfigResult {
    public boolean enabled;
    public String iconType;
    public String title;
    public String message;
    public String gameName;
    public String bannerText;
    public boolean showUserInfo;
    public int entranceStyle;
    public boolean logoutOnSwitch;
    public int quickLoginMode;
    public int aasMode;
    public int aasParam;
    public boolean aasOption;
    public boolean aasFlag;
    public String shareLoginId;
    public boolean prefetchBindAccounts;
    /** Whether a scanned login code asks for a logged-in account first (no answer sets it yet). */
    public boolean requireLogin;
    /**
     * URL prefixes a web page hands to the system (none), and those whose pages may use the JS
     * bridge (the account server's own pages); no settings answer changes them yet.
     */
    public java.util.ArrayList<String> jumpWhiteList = new java.util.ArrayList<String>();
    public java.util.ArrayList<String> jsWhiteList = new java.util.ArrayList<String>(java.util.Collections.singletonList(
            com.netease.mpay.ServerUrls.getServiceUrl().replaceFirst("^https?://", "")));
    /** The game's code, as the mail box page asks for it; no settings answer fills it yet. */
    public String gameCode;
    /** The game's forum page, which the user centre's "forum" entry opens; no settings answer fills it yet. */
    public String forumUrl;
    /** The user info version the game asks for: an older one the device keeps is fetched again (no answer sets it yet). */
    public int userInfoVersion;
    /** Whether the roles the game sets are uploaded to the server (RoleUploadTask; on until a settings answer says otherwise). */
    public boolean roleUploadEnabled = true;
    /** Whether the game lets its players buy coins ahead (MpayApi.prepayNeteaseCoin; on until a settings answer says otherwise). */
    public boolean prepayEnabled = true;

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", enabled ? "1" : "0");
        export.put("1", iconType);
        export.put("2", title);
        export.put("3", message);
        export.put("4", gameName);
        export.put("5", bannerText);
        export.put("6", showUserInfo ? "1" : "0");
        saveInt(export, "7", entranceStyle);
        export.put("8", logoutOnSwitch ? "1" : "0");
        saveInt(export, "9", quickLoginMode);
        saveInt(export, "10", aasMode);
        saveInt(export, "11", aasParam);
        export.put("12", aasOption ? "1" : "0");
        export.put("13", aasFlag ? "1" : "0");
        export.put("14", shareLoginId);
        export.put("15", prefetchBindAccounts ? "1" : "0");
        export.put("16", evokeEnabled ? "1" : "0");
        // A null array is stored as a null value; otherwise the array's JSON text is stored, which
        // readJsonArray parses back.
        export.put("17", evokeKeys != null ? evokeKeys.toString() : null);
        export.put("18", evokeValues != null ? evokeValues.toString() : null);
        export.put("19", requireLogin ? "1" : "0");
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        // loadFrom runs on a fresh record, so every default below is also that field's initial
        // value.
        enabled = readBoolean(cache, "0", false);
        iconType = readString(cache, "1");
        title = readString(cache, "2");
        message = readString(cache, "3");
        gameName = readString(cache, "4");
        bannerText = readString(cache, "5");
        showUserInfo = readBoolean(cache, "6", false);
        entranceStyle = readInt(cache, "7", 0);
        logoutOnSwitch = readBoolean(cache, "8", false);
        quickLoginMode = readInt(cache, "9", 0);
        aasMode = readInt(cache, "10", 0);
        aasParam = readInt(cache, "11", 0);
        aasOption = readBoolean(cache, "12", false);
        aasFlag = readBoolean(cache, "13", false);
        shareLoginId = readString(cache, "14");
        prefetchBindAccounts = readBoolean(cache, "15", false);
        evokeEnabled = readBoolean(cache, "16", false);
        // Malformed JSON text reads back as null, the same as no value.
        evokeKeys = readJsonArray(cache, "17");
        evokeValues = readJsonArray(cache, "18");
        requireLogin = readBoolean(cache, "19", false);
    }

    /**
     * Whether the game may be woken for a trade-site login (cbg_evoke), and the apps and origins
     * allowed to wake it (MpayRoute.CbgCallbackInfo.verifyCaller).
     */
    /** Whether a scanned code's login may only use the accounts kept here (no other login); no setting here sets it. */
    public boolean scanCodeRestricted;
    public boolean evokeEnabled;
    public org.json.JSONArray evokeKeys;
    public org.json.JSONArray evokeValues;

    private static org.json.JSONArray readJsonArray(HashMap<String, String> cache, String key) {
        String value = readString(cache, key);
        try {
            // A missing key gives null without attempting a parse. A parse failure is caught and
            // also gives null, so one bad stored value can't stop the rest of the record from
            // loading.
            return value != null ? new org.json.JSONArray(value) : null;
        } catch (org.json.JSONException e) {
            return null;
        }
    }
}
