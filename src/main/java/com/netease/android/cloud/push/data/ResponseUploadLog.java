/*
 * Holds a log upload request: a user, a time window, a network value and a token. These are filled
 * from a push message's "data" and round-tripped through a PersistableBundle with parseBundle and
 * fromBundle. The key constants name both the JSON entries and the bundle entries.
 */
package com.netease.android.cloud.push.data;

import android.os.PersistableBundle;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.json.JSONObject;

public final class ResponseUploadLog extends Response {
    /**
     * Empty holder with no members.
     */
    public static final Companion Companion = new Companion(null);
    public static final String END_TIME = "end_time";
    public static final String NETWORK = "network";
    public static final String START_TIME = "start_time";
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    public long endTime;
    /**
     * Read from JSON only; parseBundle and fromBundle skip it, so it does not survive a bundle
     * round trip.
     */
    public int network;
    public long startTime;
    public String token;
    public String userId;

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

    public final ResponseUploadLog fromBundle(PersistableBundle bundle) {
        // Each read falls back to the current field, so a bundle that lacks a key leaves that
        // field unchanged.
        this.userId = bundle.getString(USER_ID, this.userId);
        this.startTime = bundle.getLong(START_TIME, this.startTime);
        this.endTime = bundle.getLong(END_TIME, this.endTime);
        this.token = bundle.getString(TOKEN, this.token);
        return this;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final int getNetwork() {
        return this.network;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final String getToken() {
        return this.token;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final boolean isValid() {
        long endTime = this.endTime;
        long startTime = this.startTime;
        // Requires a start of at least 1 and an end strictly after it: start 100 with end 200 is
        // valid, while start 100 with end 100, or a start of 0, is not.
        return 1 <= startTime && endTime > startTime;
    }

    public final PersistableBundle parseBundle() {
        PersistableBundle bundle = new PersistableBundle();
        bundle.putString(USER_ID, this.userId);
        bundle.putLong(START_TIME, this.startTime);
        bundle.putLong(END_TIME, this.endTime);
        bundle.putString(TOKEN, this.token);
        return bundle;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setNetwork(int network) {
        this.network = network;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setToken(String token) {
        this.token = token;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            // Missing keys become "" for the strings and 0 for the numbers, and isValid then
            // rejects the resulting zero time window.
            this.userId = data.optString("user_id", "");
            this.startTime = data.optLong(START_TIME, 0L);
            this.endTime = data.optLong(END_TIME, 0L);
            this.network = data.optInt(NETWORK, 0);
            this.token = data.optString("token", "");
        }
        return this;
    }
}
