/*
 * Holds the signable channels as a list and answers lookups by sign type with a linear scan.
 */
package com.netease.mpay.server.response;

import java.util.ArrayList;

/** The sign types (contract pay channels) the user may sign with, in the server's order. */
public class ChannelList extends BaseResponse2 {
    /**
     * Starts empty rather than null, so findChannel and loops over the list work before anything
     * is added.
     */
    public ArrayList<ChannelEntry> channels = new ArrayList<ChannelEntry>();

    /** The entry of a sign type, or null when the user has none of that type. */
    public ChannelEntry findChannel(int signType) {
        // The first entry with the type wins, so a duplicate type later in the list is never
        // returned; an empty list gives null.
        for (ChannelEntry entry : channels) {
            if (entry.type == signType) {
                return entry;
            }
        }
        return null;
    }

    /**
     * One sign type: its id and name, its icon, whether its contract pays an order at once (signed;
     * otherwise the order's own channel pays it), and whether it is the chosen one (at first the
     * first).
     */
    public static class ChannelEntry {
        public int type;
        public String name;
        public String iconUrl;
        public boolean signed;
        public boolean selected;

        /**
         * Stores the flags as given; nothing here ensures that only one entry is selected.
         */
        public ChannelEntry(int type, String name, String iconUrl, boolean signed, boolean selected) {
            this.type = type;
            this.name = name;
            this.iconUrl = iconUrl;
            this.signed = signed;
            this.selected = selected;
        }
    }
}
