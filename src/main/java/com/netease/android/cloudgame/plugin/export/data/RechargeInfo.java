/*
 * Gson-parsed recharge item. Besides the raw fields it only formats the price, where getPriceText
 * drops the decimals of a whole price.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.google.gson.annotations.SerializedName;
import com.netease.android.zennorio.network.SimpleHttp;

/**
 * One item of the recharge list (/api/v2/recharges): a play-time pack (type 0) or a membership
 * (type 1), its price, and what the list shows for it.
 */
public class RechargeInfo extends SimpleHttp.Response {
    /** Play-time pack. */
    public static final int TYPE_DURATION = 0;
    /** Membership with unlimited play. */
    public static final int TYPE_SUBSCRIBE = 1;

    @SerializedName("recharge_id")
    public String rechargeId;

    @SerializedName("name")
    public String name;

    @SerializedName("prompt_text")
    public String promptText;

    @SerializedName("pic_url")
    public String picUrl;

    /**
     * Compare with TYPE_DURATION and TYPE_SUBSCRIBE; an absent key leaves 0, which reads as a
     * play-time pack.
     */
    @SerializedName("type")
    public int type;

    /** The play time the item gives, in days when timeUnit is 1, otherwise in hours. */
    @SerializedName("duration")
    public double duration;

    @SerializedName("time_unit")
    public int timeUnit;

    /** Price in yuan. */
    @SerializedName("price")
    public double price;

    /** The price as shown after the currency sign: whole prices without decimals (6, 6.5). */
    public String getPriceText() {
        // rint gives the nearest whole value, so equality means no fraction: 6.0 prints "6"
        // through the long cast, while 6.5 fails the test and prints "6.5".
        if (price == Math.rint(price)) {
            return String.valueOf((long) price);
        }
        return String.valueOf(price);
    }
}
