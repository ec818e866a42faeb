/*
 * Reuses the ticket request's parameters but sends them to the configUrl from the common global
 * config instead of the ticket URL.
 */
package com.netease.mpay.server.request2;

import android.app.Activity;

import com.netease.mpay.data.storage.GlobalConfigStore;

public class ConfigUrlRequest extends TicketRequest {

    public ConfigUrlRequest(String ticket) {
        super(ticket);
    }

    @Override
    public String buildUrl(Activity activity, String commonParams) {
        return new GlobalConfigStore(activity).getCommonConfig().configUrl;
    }
}
