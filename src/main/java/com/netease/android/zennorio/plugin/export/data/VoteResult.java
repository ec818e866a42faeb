/*
 * Holds a poll's full state as a JSON response: ids, subject, creation time, options with their
 * vote counts, and the index of the user's own choice. initLocalData must run after parsing. It
 * converts remaining_time, in seconds, into an absolute deadline on the elapsedRealtime clock,
 * which getLocalRemainTime counts down to, and it also totals the votes across options. Companion
 * has no members.
 */
package com.netease.android.zennorio.plugin.export.data;

import android.os.SystemClock;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VoteResult
        extends SimpleHttp.Response {
    public static final Companion Companion = new Companion(null);

    @SerializedName("vote_id")
    public String voteId;

    @SerializedName("room_id")
    public String roomId;

    @SerializedName("subject")
    public String subject;

    @SerializedName("remaining_time")
    public long remainingTime;

    @SerializedName("create_time")
    public long createTime;

    /**
     * -1 matches no list position, so an absent key stays distinct from index 0.
     */
    @SerializedName("my_option_index")
    public int myOptionIndex = -1;

    @SerializedName("options")
    public List<VoteOption> options;

    /**
     * An absolute deadline in elapsedRealtime milliseconds, set only by initLocalData or
     * setExpireTime.
     */
    public long expireTime;

    public final void initLocalData() {
        long now = SystemClock.elapsedRealtime();
        // For example, with now at 2000 ms and remaining_time 10, expireTime becomes 12000.
        expireTime = now + remainingTime * 1000;
        // 统计总票数
        int sum = 0;
        // Null or empty options skip the tally. Otherwise every option's voterCnt is added: counts
        // 3, 0 and 5 give 8.
        if (options != null && !options.isEmpty()) {
            Iterator<VoteOption> it = options.iterator();
            while (it.hasNext()) {
                sum += it.next().voterCnt;
            }
            if (sum > 0) {
                Iterator<VoteOption> it2 = options.iterator();
                while (it2.hasNext()) {
                    int cnt = it2.next().voterCnt;
                }
            }
        }
    }

    public final String getVoteId() {
        return voteId;
    }

    public final void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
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

    public final long getCreateTime() {
        return createTime;
    }

    public final void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public final int getMyOptionIndex() {
        return myOptionIndex;
    }

    public final void setMyOptionIndex(int myOptionIndex) {
        this.myOptionIndex = myOptionIndex;
    }

    public final List<VoteOption> getOptions() {
        return options;
    }

    public final void setOptions(List<VoteOption> options) {
        this.options = options;
    }

    public final long getExpireTime() {
        return expireTime;
    }

    public final void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public final long getLocalRemainTime() {
        // Negative once the deadline has passed.
        return this.expireTime - SystemClock.elapsedRealtime();
    }

    public static final class VoteOption {
        @SerializedName("text")
        public String text;
        @SerializedName("voter_cnt")
        public int voterCnt;
        @SerializedName("voters")
        public List<Object> voters;
    }

    /**
     * Its constructor ignores its argument, and the static instance is built with null.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }

}
