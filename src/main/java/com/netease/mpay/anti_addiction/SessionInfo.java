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
