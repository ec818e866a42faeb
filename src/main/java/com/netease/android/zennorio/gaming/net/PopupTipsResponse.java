/*
 * Gson model of one popup tip: game code, tip id, title, content and two timestamps, each read
 * from the JSON key named in its annotation.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;

public class PopupTipsResponse {
    @SerializedName("game_code")
    public String gameCode;

    @SerializedName("tip_id")
    public String tipId;

    @SerializedName("title")
    public String title;

    @SerializedName("content")
    public String content;

    @SerializedName("create_time")
    public long createTime;

    @SerializedName("update_time")
    public long updateTime;
}
