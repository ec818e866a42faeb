/*
 * Parses a notice push into an Announcement (id, creation time, title and content) plus the unread
 * count, and returns null instead of this when the message has no "data" object.
 */
package com.netease.android.cloud.push.data;

import app.game.info.Announcement;

import org.json.JSONObject;

public class ResponseMessage extends Response {
    public Announcement notifyMessage;
    public int unreadCount;

    public ResponseMessage() {
        this.notifyMessage = null;
        // -1 marks an unknown unread count, and fromJson keeps that value when "no_read_num" is
        // absent.
        this.unreadCount = -1;
    }

    @Override
    public Response fromJson(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (data == null) {
            return null;
        }
        this.notifyMessage = new Announcement();
        Announcement announcement = this.notifyMessage;
        announcement.id = data.optString("msg_id", "");
        announcement.updateTime = data.optLong("create_time", 0L);
        announcement.title = data.optString("title", "");
        announcement.content = data.optString("content", "");
        this.unreadCount = data.optInt("no_read_num", -1);
        return this;
    }
}
