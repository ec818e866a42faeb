/*
 * Holds one anti-addiction event for a role session and turns it into the matching server request
 * through createTask. The event can be a query, enter, timing, quit or check, and it carries the
 * identifiers that request needs. The constructors copy identity fields from another session or a
 * SessionInfo and stamp a key from the elapsed-realtime clock, while copy clones every field
 * including that key. toJson and fromJson round-trip the event, storing its type as the enum
 * ordinal. roleEnterSn is learned from an enter response through updateFromResult and gates timing
 * and quit requests.
 */
package com.netease.mpay.anti_addiction;

import android.os.SystemClock;
import android.text.TextUtils;

import com.netease.mpay.anti_addiction.request.AasEnterResponse;
import com.netease.mpay.anti_addiction.request.AasQueryRequest;
import com.netease.mpay.anti_addiction.request.BaseRequest;
import com.netease.mpay.anti_addiction.request.CheckEnterRequest;
import com.netease.mpay.anti_addiction.request.ClientEnterRequest;
import com.netease.mpay.anti_addiction.request.QuitRequest;
import com.netease.mpay.anti_addiction.request.TimingRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 防沉迷会话
 */
public class LoginSession {
    public String loginChannel;
    public String clientLoginSn;
    public String udid;
    public int aid;

    public String sdkuid;
    public int hostid;
    public String roleid;
    public long onlineTime = 0;
    public String roleEnterSn;
    public int quitReason = -1;
    public EventType type;

    public long timingStart;
    public String key;
    public String platform = "ad";
    public String username;

    public void setQuitReason(int reason) {
        quitReason = reason;
    }

    public void setOnlineTime(long onlineTime) {
        // Negative durations clamp to 0; for example, -5 is stored as 0.
        this.onlineTime = onlineTime < 0 ? 0 : onlineTime;
    }

    public boolean isSameSession(LoginSession other) {
        if (other == null) {
            return false;
        }
        // Requires this session's clientLoginSn and sdkuid to be non-null; both must equal the
        // other session's values.
        return clientLoginSn.equals(other.clientLoginSn) && sdkuid.equals(other.sdkuid);
    }

    public boolean updateFromResult(LoginSession session, AasEnterResponse response) {
        if (session == null) {
            return false;
        }
        // Only enter, timing and quit events take a roleEnterSn from a response. Any other type,
        // or a different sdkuid, leaves it unchanged and returns false.
        if (this.type != EventType.ENTER &&
                this.type != EventType.TIMING &&
                this.type != EventType.QUIT) {
            return false;
        }
        if (!session.sdkuid.equals(this.sdkuid)) {
            return false;
        }
        this.roleEnterSn = response.roleEnterSn;
        return true;
    }

    /**
     * Returns null for a timing or quit event that has no roleEnterSn, so callers must handle a
     * null request.
     */
    public BaseRequest<?> createTask() {
        BaseRequest<?> request = null;
        // The host and realName are read from the global config at call time, not from the
        // session.
        RoleInfo info = AntiAddiction.getInstance().getConfig();
        switch (type) {
            case QUERY:
            case CHECK_QUERY:
                request = new AasQueryRequest(info.getMainHost(), info.realName,
                        clientLoginSn, sdkuid, loginChannel, platform, username);
                break;
            case ENTER:
                request = new ClientEnterRequest(info.getMainHost(), info.realName, this);
                break;
            case TIMING:
                if (!TextUtils.isEmpty(roleEnterSn)) {
                    request = new TimingRequest(info.getMainHost(), info.realName, this);
                }
                break;
            case QUIT:
                if (!TextUtils.isEmpty(roleEnterSn)) {
                    request = new QuitRequest(info.getMainHost(), info.realName, this);
                }
                break;
            case CHECK:
                request = new CheckEnterRequest(info.getMainHost(), info.realName, this);
                break;
        }
        return request;
    }

    public void setTimingStart(long timingStart) {
        this.timingStart = timingStart;
    }

    public boolean isTimingOrQuit() {
        return EventType.TIMING == type || EventType.QUIT == type;
    }

    public void setRoleEnterSn(String roleEnterSn) {
        this.roleEnterSn = roleEnterSn;
    }

    /**
     * Unlike the type-changing constructor, this keeps key and quitReason, so the copy has the
     * same identity key.
     */
    public LoginSession copy() {
        LoginSession session = new LoginSession();
        session.type = type;
        session.loginChannel = loginChannel;
        session.clientLoginSn = clientLoginSn;
        session.udid = udid;
        session.aid = aid;
        session.sdkuid = sdkuid;
        session.hostid = hostid;
        session.roleid = roleid;
        session.onlineTime = onlineTime;
        session.roleEnterSn = roleEnterSn;
        session.timingStart = timingStart;
        session.quitReason = quitReason;
        session.platform = platform;
        session.key = key;
        session.username = username;
        return session;
    }

    public LoginSession() {
    }

    /**
     * quitReason is not copied and stays -1, and a fresh key is stamped rather than reusing
     * other's.
     */
    public LoginSession(EventType type, LoginSession other) {
        this.type = type;
        loginChannel = other.loginChannel;
        clientLoginSn = other.clientLoginSn;
        udid = other.udid;
        aid = other.aid;
        sdkuid = other.sdkuid;
        hostid = other.hostid;
        roleid = other.roleid;
        onlineTime = other.onlineTime;
        roleEnterSn = other.roleEnterSn;
        timingStart = other.timingStart;
        this.platform = other.platform;
        this.username = other.username;
        // The key is the milliseconds since boot written as text; two sessions built in the same
        // millisecond get equal keys.
        key = String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * onlineTime, roleEnterSn and timingStart keep their defaults, and quitReason stays -1 even
     * though SessionInfo has its own.
     */
    public LoginSession(EventType type, SessionInfo sessionInfo) {
        this.type = type;
        loginChannel = sessionInfo.loginChannel;
        clientLoginSn = sessionInfo.clientLoginSn;
        udid = sessionInfo.udid;
        aid = sessionInfo.aid;
        sdkuid = sessionInfo.sdkuid;
        hostid = sessionInfo.hostid;
        roleid = sessionInfo.roleid;
        this.platform = sessionInfo.platform;
        this.username = sessionInfo.username;
        key = String.valueOf(SystemClock.elapsedRealtime());
    }

    public LoginSession(EventType type, String udid, String sdkuid,
                        String loginChannel, String clientLoginSn, String platform, String username) {
        this.type = type;
        this.udid = udid;
        this.sdkuid = sdkuid;
        this.loginChannel = loginChannel;
        this.clientLoginSn = clientLoginSn;
        this.platform = platform;
        this.username = username;
        key = String.valueOf(SystemClock.elapsedRealtime());
    }

    /**
     * Inverse of toJson. Text that is no JSON object gives null, which saveEvents skips.
     */
    public static LoginSession fromJson(String json) {
        LoginSession session = new LoginSession();
        try {
            JSONObject object = new JSONObject(json);
            session.loginChannel = object.optString("login_channel");
            session.clientLoginSn = object.optString("client_login_sn");
            session.roleEnterSn = object.optString("role_enter_sn");
            session.udid = object.optString("udid");
            session.aid = (int) object.optInt("aid");
            session.sdkuid = object.optString("sdkuid");
            session.hostid = (int) object.optInt("hostid");
            session.roleid = object.optString("roleid");
            session.onlineTime = object.optLong("online_time");
            // A missing quit_reason reads back as 0, not the field's -1 default.
            session.quitReason = object.optInt("quit_reason");
            session.platform = object.optString("platform", "ad");
            session.username = object.optString("username");

            // type holds the enum ordinal written by toJson, so reordering EventType changes what
            // stored events decode to.
            int i = object.optInt("type", 4);
            EventType type = EventType.values()[i];
            session.type = type;
            session.key = object.optString("key");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return session;
    }

    public String getKey() {
        return key;
    }

    /**
     * Fields that are null are left out of the object, so fromJson reads them back as empty
     * strings.
     */
    public String toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("client_login_sn", clientLoginSn);
            object.put("role_enter_sn", roleEnterSn);
            object.put("login_channel", loginChannel);
            object.put("udid", udid);
            object.put("aid", aid);
            object.put("sdkuid", sdkuid);
            object.put("hostid", hostid);
            object.put("roleid", roleid);
            object.put("online_time", onlineTime);
            object.put("quit_reason", quitReason);
            object.put("type", type.ordinal());
            object.put("key", key);
            object.put("platform", platform);
            object.put("username", username);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

}
