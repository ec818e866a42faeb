/*
 * Parses a vote-start push for a room into its room id, vote id, subject and remaining seconds. It
 * turns the remaining time into an absolute deadline at parse time, and toVote then copies the
 * vote fields into the plugin's Vote object.
 */
package com.netease.android.cloud.push.data;

import android.os.SystemClock;

import com.netease.android.zennorio.plugin.export.data.Vote;

import org.json.JSONObject;

public final class ResponseLiveRoomVoteInitiated extends Response {
    /**
     * Deadline in milliseconds on the SystemClock.elapsedRealtime clock, which counts from boot
     * and does not follow wall-clock changes; it stays 0 until fromJson sees "data".
     */
    public long expireTime;
    public long remainingTime;
    public String roomId;
    public String subject;
    public String voteId;

    public final long getExpireTime() {
        return this.expireTime;
    }

    public final long getRemainingTime() {
        return this.remainingTime;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final String getSubject() {
        return this.subject;
    }

    public final String getVoteId() {
        return this.voteId;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            this.roomId = data.optString("room_id", "");
            this.voteId = data.optString("vote_id", "");
            this.subject = data.optString("subject", "");
            // Example: a remaining_time of 30 read when elapsedRealtime is 1,000,000 gives an
            // expireTime of 1,030,000.
            this.remainingTime = data.optLong("remaining_time", 0L);
            // Remaining time is in seconds; expiry is kept on the elapsed-realtime clock in ms
            this.expireTime = (this.remainingTime * 1000) + SystemClock.elapsedRealtime();
        }
        return this;
    }

    public final Vote toVote() {
        // roomId is not copied; the Vote receives only the vote id, the subject and both times.
        Vote vote = new Vote();
        vote.setVoteId(this.voteId);
        vote.setSubject(this.subject);
        vote.setRemainingTime(this.remainingTime);
        vote.setExpireTime(this.expireTime);
        return vote;
    }
}
