/*
 * Reports a session's hang-up state as a status string plus begin and end times. Each of the three
 * state checks compares status with one literal, so a null or unknown status makes all three
 * false.
 */
package com.netease.android.zennorio.gaming.net;

import android.text.TextUtils;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public class HangUpResponse extends SimpleHttp.Response {

    @SerializedName("status")
    public String status;
    @SerializedName("closed_code")
    public int code;
    @SerializedName("halt_begin_time")
    public long begin;
    @SerializedName("halt_end_time")
    public long end;

    public boolean isPlaying() {
        return "playing".equals(status);
    }

    public boolean isHalting() {
        return "halting".equals(status);
    }

    public boolean isClosed() {
        return "closed".equals(status);
    }

    public boolean isInValidData() {
        // Data counts as invalid when status is null or empty, or when either time is zero or
        // negative.
        return TextUtils.isEmpty(status) || begin <= 0 || end <= 0;
    }
}
