/*
 * Gson reply holding one field, content, read from the "content" key; it stays null when the reply
 * lacks that key.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.google.gson.annotations.SerializedName;

import com.netease.android.zennorio.network.SimpleHttp;

/**
 * A game's notice: its text as HTML (the user panel shows it as the free time's help).
 */
public final class NoticeResponse extends SimpleHttp.Response {
    @SerializedName("content")
    public String content;
}
