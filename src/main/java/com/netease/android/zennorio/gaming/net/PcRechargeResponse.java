/*
 * Gson model of one recharge entry, each field filled from the JSON key in its annotation. The
 * nested ArrayList subclass gives a non-generic type, and Gson reads its element type from the
 * superclass.
 */
package com.netease.android.zennorio.gaming.net;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PcRechargeResponse {

    @SerializedName("coins")
    public int coins;

    @SerializedName("coins_given")
    public int coinsGiven;

    @SerializedName("preferential_price")
    public String preferentialPrice;

    @SerializedName("first")
    public boolean first;

    @SerializedName("update_time")
    public long updateTime;

    public static class PcRechargeArrayResponse extends ArrayList<PcRechargeResponse> {
        @Override
        public boolean add(PcRechargeResponse element) {
            return super.add(element);
        }
    }
}
