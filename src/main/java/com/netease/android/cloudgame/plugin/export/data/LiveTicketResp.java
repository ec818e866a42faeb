/*
 * Holds a live ticket reply: gateway url, ticket string, room id, expiry time, and a width and
 * height, each filled by Gson from its snake_case key. Every field is a boxed type, so a key
 * missing from the reply leaves its field null rather than zero. Callers that unbox getWidth,
 * getHeight or getExpireTime must check for null first.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public final class LiveTicketResp extends SimpleHttp.Response {
    @SerializedName("expire_time")
    public Long expireTime;
    @SerializedName("gateway_url")
    public String gatewayUrl;
    @SerializedName("height")
    public Integer height;
    @SerializedName("live_ticket")
    public String liveTicket;
    @SerializedName("room_id")
    public String roomId;
    @SerializedName("width")
    public Integer width;

    public final Long getExpireTime() {
        return this.expireTime;
    }

    public final String getGatewayUrl() {
        return this.gatewayUrl;
    }

    /**
     * Returns null when height was absent. Unlike TicketResponse, there is no fallback size here.
     */
    public final Integer getHeight() {
        return this.height;
    }

    public final String getLiveTicket() {
        return this.liveTicket;
    }

    public final String getRoomId() {
        return this.roomId;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public final void setGatewayUrl(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }

    public final void setHeight(Integer height) {
        this.height = height;
    }

    public final void setLiveTicket(String liveTicket) {
        this.liveTicket = liveTicket;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }
}
