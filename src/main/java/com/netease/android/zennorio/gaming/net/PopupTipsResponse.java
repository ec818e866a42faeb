package com.netease.android.zennorio.gaming.net;

import e.f.b.v.c;

/**
 * Popup tip record; both timestamps are raw longs whose unit is not fixed by this class.
 */
public class PopupTipsResponse {
    @c("game_code")
    public String gameCode;

    @c("tip_id")
    public String tipId;

    @c("title")
    public String title;

    @c("content")
    public String content;

    @c("create_time")
    public long createTime;

    @c("update_time")
    public long updateTime;
}
