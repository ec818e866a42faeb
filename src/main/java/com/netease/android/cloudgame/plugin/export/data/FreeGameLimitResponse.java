/*
 * Wraps a reply whose params object carries one text, read from game_try_expired_alarm. params is
 * null when absent.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public class FreeGameLimitResponse extends SimpleHttp.Response {
    @SerializedName("params")
    public Params params;

    public static final class Params {
        @SerializedName("game_try_expired_alarm")
        public String tryExpiredAlarm;

    }
}
