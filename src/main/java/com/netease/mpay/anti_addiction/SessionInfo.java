package com.netease.mpay.anti_addiction;

import android.text.TextUtils;

/**
 * Per-login state from which LoginSession events are built.
 */
public class SessionInfo {
    public String clientLoginSn;
    public String loginChannel;
    public String udid;
    public int aid;
    public String sdkuid;
    public String roleid;
    public int hostid;
    public boolean loggedOut;
    public boolean valid;
    public int playLevel;
    public int tipLevel;
    /**
     * Kept as "ad" by create when an empty platform is passed.
     */
    public String platform = "ad";
    public String username;
    public int quitReason = -1;
    /** Role status the anti-addiction server reports (set by AntiAddictionManager). */
    public boolean aasEnabled;
    public boolean realNameVerified;
    public int ageLevel;
    /** Seconds of play left: -1 (ask the timer) after a role update, 0 after a failed sync. */
    public int leftTime;
    public String status;
    /** Cleared by BlockQueue once the role is no longer the current one / its auth mark is used. */
    public boolean current;
    public boolean authCleared;

    /**
     * udid and loginChannel come from the current config's token and phone, not from the
     * arguments. The result starts valid and not logged out.
     */
    public static SessionInfo create(String loginSn, int aid, String sdkuid,
                                     String role, int hostid, String platform, String username) {
        RoleInfo info = AntiAddiction.getInstance().getConfig();
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.clientLoginSn = loginSn;
        sessionInfo.sdkuid = sdkuid;
        sessionInfo.aid = aid;
        sessionInfo.roleid = role;
        sessionInfo.hostid = hostid;
        sessionInfo.udid = info.getToken();
        sessionInfo.loggedOut = false;
        sessionInfo.loginChannel = info.getPhone();
        // An empty or null platform keeps the default "ad".
        if (!TextUtils.isEmpty(platform)) {
            sessionInfo.platform = platform;
        }
        sessionInfo.username = username;
        sessionInfo.valid = true;
        return sessionInfo;
    }
}
