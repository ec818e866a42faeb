/*
 * Holds an announcement list reply: a total plus the items Gson reads from items. Each item has an
 * id, two titles, content and an auto-popup flag.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class MicroAnnouncements extends SimpleHttp.Response {

    @SerializedName("total")
    public int total;

    /**
     * Nothing ties total to items.size(), since each is read on its own.
     */
    @SerializedName("items")
    public List<Announcement> items;

    /**
     * This nested Announcement is a separate type from app.game.info.Announcement, which the push
     * notification classes use.
     */
    public static final class Announcement {
        @SerializedName("announcement_id")
        public String announcementId;

        /**
         * This is a primitive, so it stays false when the key is absent.
         */
        @SerializedName("auto_popup_switch")
        public boolean autoPopupSwitch;

        @SerializedName("content")
        public String content;

        @SerializedName("short_title")
        public String shortTitle;

        @SerializedName("title")
        public String title;
    }

    public final List<Announcement> getItems() {
        return this.items;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setItems(List<Announcement> items) {
        this.items = items;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
