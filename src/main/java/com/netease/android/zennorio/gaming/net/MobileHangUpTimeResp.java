/*
 * Carries hang-up time figures from the server: a condition type, the time left, daily and
 * per-game hang-up time, and the time spent in the current hang-up. All are ints that stay 0 when
 * their key is absent. The getters and setters only read and write the public fields, so direct
 * field access reaches the same state. No unit or meaning for these values is set here.
 */
package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public final class MobileHangUpTimeResp extends SimpleHttp.Response {
    /**
     * Plain int; nothing here checks or interprets its values.
     */
    @SerializedName("condition_type")
    public int conditionType;

    @SerializedName("left_time")
    public int leftTime;

    @SerializedName("daily_hang_up_time")
    public int dailyHangUpTime;

    @SerializedName("game_hang_up_time")
    public int gameHangUpTime;

    @SerializedName("hang_up_ing_time")
    public int hangUpIngTime;

    public final int getConditionType() {
        return this.conditionType;
    }

    public final int getDailyHangUpTime() {
        return this.dailyHangUpTime;
    }

    public final int getGameHangUpTime() {
        return this.gameHangUpTime;
    }

    public final int getHangUpIngTime() {
        return this.hangUpIngTime;
    }

    public final int getLeftTime() {
        return this.leftTime;
    }

    public final void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public final void setDailyHangUpTime(int dailyHangUpTime) {
        this.dailyHangUpTime = dailyHangUpTime;
    }

    public final void setGameHangUpTime(int gameHangUpTime) {
        this.gameHangUpTime = gameHangUpTime;
    }

    public final void setHangUpIngTime(int hangUpIngTime) {
        this.hangUpIngTime = hangUpIngTime;
    }

    public final void setLeftTime(int leftTime) {
        this.leftTime = leftTime;
    }
}
