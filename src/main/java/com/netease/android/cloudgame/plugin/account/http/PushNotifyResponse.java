/*
 * Carries the system-message reply. Gson fills unreadCount from no_read_num and messageList from
 * messages, and the getters and setters only read and replace those two fields.
 */
package com.netease.android.cloudgame.plugin.account.http;

import com.netease.android.zennorio.network.SimpleHttp;

import app.game.info.Announcement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 系统消息response类。
 */
public final class PushNotifyResponse extends SimpleHttp.Response {
    /**
     * This is a primitive, so it stays 0 when the reply has no no_read_num key.
     */
    @SerializedName("no_read_num")
    public int unreadCount;

    /**
     * This stays null, not empty, when the reply omits messages, so check it before iterating.
     */
    @SerializedName("messages")
    public ArrayList<Announcement> messageList;

    public final ArrayList<Announcement> getMessageList() {
        return this.messageList;
    }

    public final int getUnreadCount() {
        return this.unreadCount;
    }

    public final void setMessageList(ArrayList<Announcement> messageList) {
        this.messageList = messageList;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

}
