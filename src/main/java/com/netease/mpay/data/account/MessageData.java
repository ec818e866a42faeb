/*
 * Holds one account's message text and a reminded flag, saved under keys "0" and "1". shouldRemind
 * and markReminded together make the reminder fire once, and snapshot hands out a separate copy
 * for storing.
 */
package com.netease.mpay.data.account;

import java.util.HashMap;

/**
 * The security message kept for one account (MessageStore): its text and whether the user has
 * already been reminded of it after a login.
 */
public class MessageData extends ConfigResult {
    public String content;
    public boolean reminded;

    /** A message is shown once: when there is one and no reminder was given yet. */
    public boolean shouldRemind() {
        // Null or empty content never reminds: content "" with reminded false gives false, while
        // "x" with reminded false gives true.
        return content != null && content.length() > 0 && !reminded;
    }

    public void markReminded() {
        // Only sets the flag in memory; it lasts only if the record is saved again afterwards.
        reminded = true;
    }

    /** A copy to store, so later changes to this one don't reach what is saved. */
    public MessageData snapshot() {
        return (MessageData) copy();
    }

    @Override
    public void saveTo(HashMap<String, String> export) {
        export.put("0", content);
        export.put("1", reminded ? "1" : "0");
    }

    @Override
    public void loadFrom(HashMap<String, String> cache, CacheLoader.LoadContext context) {
        content = readString(cache, "0");
        reminded = readBoolean(cache, "1", false);
    }
}
