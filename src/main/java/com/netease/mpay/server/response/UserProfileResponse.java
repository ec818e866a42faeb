/*
 * Flat holder for profile and configuration settings from the server: login switches, notice and
 * update details, URLs, timing values, domain lists and free-form entries. It has no logic, and
 * each field keeps the Java default of false, 0 or null until something assigns it.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;

import org.json.JSONArray;

public class UserProfileResponse extends BaseResponse2 {

    public boolean autoLoginEnabled;
    public boolean guestLoginEnabled;
    public String noticeContent;
    public boolean forceUpdate;
    public long noticeExpireTime;
    public int maxRetryCount;
    public boolean showNotice;
    public boolean showUserCenter;
    public int pollInterval;
    public boolean realNameRequired;
    public int minAge;
    public long sessionTimeout;
    public long tokenRefreshInterval;
    public long reportInterval;
    public String customerServiceUrl;
    public boolean debugEnabled;
    public String privacyUrl;
    public String protocolUrl;
    public boolean showPrivacy;
    public boolean showProtocol;
    public int loginStyle;
    public int orientation;
    public int themeColor;
    public boolean logUploadEnabled;
    public boolean floatButtonEnabled;
    public boolean logoutEnabled;
    public long serverTime;
    /**
     * Domain lists are kept as raw org.json arrays, not converted to Java lists.
     */
    public JSONArray domains;
    public JSONArray backupDomains;
    public boolean captchaEnabled;
    public String helpUrl;
    public String forgetPasswordUrl;
    public String registerUrl;
    public ArrayList<String> whiteList;
    public ArrayList<String> blackList;
    public String latestVersion;
    public String updateUrl;
    public long configVersion;
    public boolean switchAccountEnabled;
    public String gameName;
    public String appChannel;
    public String region;
    public String language;
    public boolean bindPhoneRequired;
    public long cacheExpireTime;
    public boolean smsLoginEnabled;
    public int defaultLoginMode;
    public int accountLimit;
    public boolean qrLoginEnabled;
    public boolean thirdPartyLoginEnabled;
    public boolean antiAddictionEnabled;
    public String noticeTitle;
    public boolean shareEnabled;
    public String shareUrl;
    public boolean payEnabled;
    public String payTips;
    public boolean rechargeLimitEnabled;
    /**
     * Extra key/value entries; the list is null, not empty, until it is assigned.
     */
    public ArrayList<ProfileEntry> items;

    /**
     * Plain key/value pair with no constructor; both fields start as null.
     */
    public static class ProfileEntry {
        public String key;
        public String value;
    }
}
