package com.netease.mpay.server.response;

import java.util.ArrayList;

/** The sign types (contract pay channels) the user may sign with, in the server's order. */
public class ChannelList extends BaseResponse2 {
    public ArrayList<ChannelEntry> entries = new ArrayList<ChannelEntry>();

    /** The entry of a sign type, or null when the user has none of that type. */
    public ChannelEntry findChannel(int signType) {
        for (ChannelEntry entry : entries) {
            if (entry.signType == signType) {
                return entry;
            }
        }
        return null;
    }

    /** One sign type: its id and name, its icon, whether it signs in real time, and whether it is the first (default) one. */
    public static class ChannelEntry {
        public int signType;
        public String name;
        public String iconUrl;
        public boolean supportRealtime;
        public boolean isDefault;

        public ChannelEntry(int signType, String name, String iconUrl, boolean supportRealtime, boolean isDefault) {
            this.signType = signType;
            this.name = name;
            this.iconUrl = iconUrl;
            this.supportRealtime = supportRealtime;
            this.isDefault = isDefault;
        }
    }
}
