/*
 * Reads a popup URL from the message's top level rather than from "data"; a null message leaves
 * url unset.
 */
package com.netease.android.cloud.push.data;

import android.text.TextUtils;

import org.json.JSONObject;

public final class ResponsePlayingPopupTime extends Response {
    public String url;

    /**
     * Any url that begins with "http", which includes "https", passes; null, empty or other
     * prefixes are invalid.
     */
    public final boolean isInValidData() {
        String url = this.url;
        return url == null || TextUtils.isEmpty(url) || !this.url.startsWith("http");
    }

    @Override
    public final ResponsePlayingPopupTime fromJson(JSONObject json) {
        if (json == null) {
            return this;
        }
        this.url = json.optString("url");
        return this;
    }
}
