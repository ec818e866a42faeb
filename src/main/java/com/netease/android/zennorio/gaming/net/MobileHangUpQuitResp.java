/*
 * Carries the hang-up quit response: a last-read flag that stays true when the key is absent, and
 * the last hang-up time. The getters and setters only read and write these public fields.
 */
package com.netease.android.zennorio.gaming.net;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public final class MobileHangUpQuitResp extends SimpleHttp.Response {
    @SerializedName("last_read")
    public boolean isLastRead = true;

    @SerializedName("last_hang_up_time")
    public int lastHangUpTime;

    public final int getLastHangUpTime() {
        return this.lastHangUpTime;
    }

    public final boolean isLastRead() {
        return this.isLastRead;
    }

    public final void setLastHangUpTime(int lastHangUpTime) {
        this.lastHangUpTime = lastHangUpTime;
    }

    public final void setLastRead(boolean isLastRead) {
        this.isLastRead = isLastRead;
    }

}
