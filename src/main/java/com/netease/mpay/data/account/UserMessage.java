/*
 * Plain fields only: nothing here checks readStatus or converts time, so the code that fills and
 * reads a message interprets both.
 */
package com.netease.mpay.data.account;

/**
 * One message of the account's message centre, as the server lists it: its id, icon, title,
 * summary, when it was sent (epoch milliseconds) and whether it was read (0 new, 1 read).
 */
public class UserMessage {
    public String id;
    public String iconUrl;
    public String title;
    public String summary;
    public long time;
    public int readStatus;
    /** The whole text; only the message's own page loads it. */
    public String content;
}
