/*
 * Holds a game ticket reply: the ticket and gateway url, game details, region, screen orientation,
 * queue lengths and times for vip and non-vip users, and an optional lockDetail size. Accessors
 * fill gaps with defaults: 1280x720 when there is no usable lock size, and high quality when none
 * is set.
 */
package com.netease.android.cloudgame.plugin.export.data;

import android.text.TextUtils;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public class TicketResponse extends SimpleHttp.Response {

    public static final String QUALITY_BLURAY = "bluray";

    public static final String QUALITY_HIGH = "high";

    public static final String QUALITY_LOW = "low";

    public static final String QUALITY_MIDDLE = "middle";

    public static final String QUALITY_UNKNOWN = "";

    public long bandwidth;

    @SerializedName("expires")
    public long expires;

    @SerializedName("game_code")
    public String gameCode;

    @SerializedName("game_icon")
    public String gameIcon;

    @SerializedName("game_name")
    public String gameName;

    @SerializedName("game_type")
    public String gameType;

    @SerializedName("gateway_url")
    public String gatewayUrl;

    public int lastWidth;

    @SerializedName("lock_detail")
    public LockDetail lockDetail;

    @SerializedName("non_vip_queue_len")
    public int non_vip_queue_len;

    @SerializedName("non_vip_queue_time")
    public int non_vip_queue_time;

    public String quality;

    @SerializedName("region")
    public String region;

    @SerializedName("region_name")
    public String regionName;

    @SerializedName("screen")
    public String screen;

    @SerializedName("ticket")
    public String ticket;

    @SerializedName("vip_queue_len")
    public int vip_queue_len;

    @SerializedName("vip_queue_time")
    public int vip_queue_time;

    public static final class LockDetail extends SimpleHttp.Response {

        @SerializedName("height")
        public int height;

        @SerializedName("width")
        public int width;
    }

    public int getHeight() {
        LockDetail detail = this.lockDetail;
        // A missing lockDetail or a height of 0 or below falls back to 720. Width works the same
        // way, so lockDetail {width:0, height:1080} gives 1280x1080.
        return (detail == null || detail.height <= 0) ? 720 : detail.height;
    }

    public String getQuality() {
        // A null or empty quality returns QUALITY_HIGH.
        return TextUtils.isEmpty(this.quality) ? QUALITY_HIGH : this.quality;
    }

    public int getWidth() {
        LockDetail detail = this.lockDetail;
        return (detail == null || detail.width <= 0) ? 1280 : detail.width;
    }

    public boolean isPort() {
        // Only the exact string vertical counts as portrait. Null, any other value, and a
        // different case all return false.
        return "vertical".equals(this.screen);
    }
}
