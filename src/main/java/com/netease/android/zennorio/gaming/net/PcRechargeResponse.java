package com.netease.android.zennorio.gaming.net;

import e.f.b.v.c;

import java.util.ArrayList;

public class PcRechargeResponse {

    @c("coins")
    public int coins;

    @c("coins_given")
    public int coinsGiven;

    @c("preferential_price")
    public String preferentialPrice;

    @c("first")
    public boolean first;

    @c("update_time")
    public long updateTime;

    /**
     * Concrete list type for deserializing a JSON array of recharge entries; the add override only
     * delegates to ArrayList.
     */
    public static class PcRechargeArrayResponse extends ArrayList<PcRechargeResponse> {
        @Override
        public boolean add(PcRechargeResponse element) {
            return super.add(element);
        }
    }
}
