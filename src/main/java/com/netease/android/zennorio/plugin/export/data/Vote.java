/*
 * Holds a poll's id, subject and seconds remaining, read from JSON. initLocalData turns the
 * relative remaining time into an absolute deadline on the elapsedRealtime clock, and
 * getLocalRemainTime counts down to it. Call initLocalData after parsing, or expireTime stays 0
 * and the remaining time comes out negative.
 */
package com.netease.android.zennorio.plugin.export.data;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class Vote implements Serializable {

    @SerializedName("vote_id")
    public String voteId;

    @SerializedName("subject")
    public String subject;

    @SerializedName("remaining_time")
    public long remainingTime;

    public long expireTime;

    public final void initLocalData() {
        long now = SystemClock.elapsedRealtime();
        // Seconds become milliseconds: with now at 5000 ms and 30 s remaining, expireTime becomes
        // 35000.
        expireTime = now + remainingTime * 1000;
    }

    public final String getVoteId() {
        return voteId;
    }

    public final void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public final String getSubject() {
        return subject;
    }

    public final void setSubject(String subject) {
        this.subject = subject;
    }

    public final long getRemainingTime() {
        return remainingTime;
    }

    public final void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final long getLocalRemainTime() {
        // Goes negative once the deadline has passed. Because elapsedRealtime restarts at boot,
        // the result is valid only within the same boot.
        return expireTime - SystemClock.elapsedRealtime();
    }

}
