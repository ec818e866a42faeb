/*
 * A plain holder of link keys, with no saving or loading of its own; the list starts empty rather
 * than null, so callers can append to it or loop over it without a check.
 */
package com.netease.mpay.data.account;

import java.util.ArrayList;

/**
 * The user centre's entry links the server offers the signed-in user, each named by its key (the
 * key a UcEntryIntent asks to open).
 */
public class EntryLinkConfig {
    public ArrayList<Link> links = new ArrayList<Link>();

    public static class Link {
        public String key;

        public Link(String key) {
            this.key = key;
        }
    }
}
