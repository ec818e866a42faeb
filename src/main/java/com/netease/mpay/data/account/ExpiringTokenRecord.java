/*
 * Keeps a session id, login flags, creation and expiry times and a list of token entries. They are
 * saved as a flat string map, with booleans as "1" or "0" and the entries nested under "2". Expiry
 * is a wall-clock millisecond timestamp where -1 means it never expires; setExpireTime converts a
 * ttl into that form and isExpired checks it against the current time.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ExpiringTokenRecord extends ConfigResult {
    public boolean autoLogin = false;
    public boolean needVerify = false;
    public boolean locked    = false;

    public long createTime = 0;
    public long expireTime = 0;

    public String sessionId = null;

    public ArrayList<TokenEntry> entries = new ArrayList<TokenEntry>();

    @Override
    public void saveTo(HashMap<String, String> export) {
        saveList(export, "2", entries, RecordKind.LIST);
        export.put("0", autoLogin ? "1" : "0");
        export.put("1", sessionId);
        export.put("3", needVerify ? "1" : "0");
        export.put("4", locked ? "1" : "0");
        saveLong(export, "5", createTime);
        saveLong(export, "6", expireTime);
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        sessionId = cache.remove("1");
        autoLogin = readBoolean(cache, "0", false);
        needVerify = readBoolean(cache, "3", false);
        locked = readBoolean(cache, "4", false);
        createTime = readLong(cache, "5", 0);
        // A missing expiry loads as -1 and so never expires, while the field's fresh default of 0
        // makes isExpired return true.
        expireTime = readLong(cache, "6", -1);
        entries = loadList(cache, "2", RecordKind.LIST, new CacheLoader() {
            @Override
            public ConfigResult create(LoadContext context) {
                return new TokenEntry();
            }
        }, context);
    }

    // ttl is in seconds; -1 means the record never expires.
    public void setExpireTime(long ttl) {
        // Example: a ttl of 60 sets the expiry to the current time plus 60000 ms.
        expireTime = -1 != ttl ? (new Date().getTime()) + (ttl * 1000) : -1;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public boolean isAutoLogin() {
        return autoLogin;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isExpired() {
        return -1 != expireTime && expireTime < (new Date().getTime());
    }
}
