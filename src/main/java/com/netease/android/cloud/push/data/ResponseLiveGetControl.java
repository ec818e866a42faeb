/*
 * Carries a live-room control grant: the gateway URL, a live ticket with its validity period,
 * video width and height, the room id and a multi-control flag. All are read from the push's
 * "data" object. Validity is measured from now, the device time in milliseconds taken when the
 * object is created, and isValidTicket compares it with ticketValidSeconds. fromJson does not call
 * the base fromJson, so jsonString stays null.
 */
package com.netease.android.cloud.push.data;

import org.json.JSONObject;

public final class ResponseLiveGetControl extends Response {

    public String gatewayUrl;
    public Integer height;
    public String liveTicket;
    public int multiControlFlag;
    public String roomId;
    public long ticketValidSeconds;
    public Integer width;

    /**
     * Set at construction, and Response.from constructs the object just before parsing, so this is
     * close to the time the push arrived. setNow can replace it.
     */
    public long now = System.currentTimeMillis();

    public ResponseLiveGetControl() {
    }

    public final String getGatewayUrl() {
        return gatewayUrl;
    }

    public final Integer getHeight() {
        return height;
    }

    public final String getLiveTicket() {
        return liveTicket;
    }

    public final int getMultiControlFlag() {
        return multiControlFlag;
    }

    public final long getNow() {
        return now;
    }

    public final String getRoomId() {
        return roomId;
    }

    public final long getTicketValidSeconds() {
        return ticketValidSeconds;
    }

    public final Integer getWidth() {
        return width;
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

    public final void setMultiControlFlag(int multiControlFlag) {
        this.multiControlFlag = multiControlFlag;
    }

    public final void setNow(long now) {
        this.now = now;
    }

    public final void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public final void setTicketValidSeconds(long ticketValidSeconds) {
        this.ticketValidSeconds = ticketValidSeconds;
    }

    public final void setWidth(Integer width) {
        this.width = width;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject dataJson = json.optJSONObject("data");
        if (dataJson != null) {
            gatewayUrl = dataJson.optString("gateway_url", "");
            liveTicket = dataJson.optString("live_ticket", "");
            // Without ticket_valid_seconds, the ticket counts as valid for 60 seconds.
            ticketValidSeconds = dataJson.optLong("ticket_valid_seconds", 60);
            // Width and height are boxed, but this branch always gives them a value, 0 when the
            // key is absent. They are null only when there is no data object.
            width = dataJson.optInt("width", 0);
            height = dataJson.optInt("height", 0);
            roomId = dataJson.optString("room_id", "");
            multiControlFlag = dataJson.optInt("multi_control_flag", 0);
        }
        return this;
    }

    /**
     * Compares the milliseconds elapsed since now with the validity in milliseconds. For example,
     * with now 10000 and 60 seconds, the ticket is valid until the clock reads 69999 and invalid
     * from 70000.
     */
    public final boolean isValidTicket() {
        return System.currentTimeMillis() - now < ticketValidSeconds * 1000;
    }
}
