/*
 * Holds a live settings reply with one value, read from yunxin_app_key and exposed through a
 * getter and setter. It stays null when absent.
 */
package com.netease.android.cloudgame.plugin.export.data;

import com.netease.android.zennorio.network.SimpleHttp;

import com.google.gson.annotations.SerializedName;

public final class ResponseLiveSetting extends SimpleHttp.Response {
    @SerializedName("yunxin_app_key")
    public String yunxinAppKey;

    public final String getYunxinAppKey() {
        return this.yunxinAppKey;
    }

    public final void setYunxinAppKey(String yunxinAppKey) {
        this.yunxinAppKey = yunxinAppKey;
    }
}
