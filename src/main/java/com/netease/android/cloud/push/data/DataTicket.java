/*
 * Parses a play ticket and works out how long it stays usable. fromJson records the server's
 * time_left together with a reference time, current. timeSecondsLeft measures the seconds
 * remaining against the device clock, and isValidTicket combines that with a non-empty game code.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class DataTicket extends Response {
    public static final String KEY_CURRENT = "current";

    public String ticket;
    public String region;
    public String regionName;
    public String gameCode;
    public long expires;
    public String gameType;
    public String gameName;
    public int timeLeft;
    public int[] gamePlatform;

    /**
     * Default lock size, kept when the message has no lock_detail object.
     */
    public int lockWidth = 1280;
    public int lockHeight = 720;

    public String gatewayUrl;
    public boolean fastCreated; // Marker whether notification should happen or not
    public long current;
    public String screen;

    public DataTicket() {
    }

    @Override
    public DataTicket fromJson(JSONObject json) {
        super.fromJson(json);
        ticket = json.optString("ticket", "");
        region = json.optString("region", "");
        regionName = json.optString("region_name", "");
        gameCode = json.optString("game_code", "");
        expires = json.optLong("expires", 0);
        gameType = json.optString("game_type", "");
        gameName = json.optString("game_name", "");
        // time_left defaults to 1, so a ticket without it stays valid for only about one second
        // after the reference time.
        timeLeft = json.optInt("time_left", 1);
        gatewayUrl = json.optString("gateway_url", "");
        fastCreated = json.optBoolean("fast_created");
        screen = json.optString("screen");

        // For lock_detail {"width":1920}, both sides become 1920. With no lock_detail, the size
        // stays 1280 by 720.
        JSONObject lockDetail = json.optJSONObject("lock_detail");
        if (lockDetail != null) {
            lockWidth = lockDetail.optInt("width", lockWidth);
            // the height falls back to the width just read
            lockHeight = lockDetail.optInt("height", lockWidth);
        }
        // Uses the epoch-second value under "current", the key Response.from writes into
        // queue_success data, or else the device time at parse. timeSecondsLeft counts down from
        // this moment.
        current = json.optLong(KEY_CURRENT, System.currentTimeMillis() / 1000);
        return this;
    }

    public boolean isValidTicket() {
        return timeSecondsLeft() > 0 && !TextUtils.isEmpty(gameCode);
    }

    /**
     * @return false only for fast-created cloud PC tickets
     */
    public boolean shouldNotify() {
        return !(("cloud_pc".equals(gameCode) || "cloud_pc_high".equals(gameCode)) && fastCreated);
    }

    /**
     * Adds time_left to the reference time, subtracts the current epoch second and clamps at zero.
     * For example, time_left 60 and current 1000 give 30 at now 1030, and 0 at now 1100.
     */
    public long timeSecondsLeft() {
        return Math.max(timeLeft + current - System.currentTimeMillis() / 1000, 0);
    }
}
