/*
 * A wrapper for one EntryLinkConfig, stored as given; a null config passes through unchanged.
 */
package com.netease.mpay.server.response;

import com.netease.mpay.data.account.EntryLinkConfig;

/** Answer to EntryLinksRequest: the user centre's entry links. */
public class EntryLinksResponse extends BaseResponse2 {
    public EntryLinkConfig config;

    public EntryLinksResponse(EntryLinkConfig config) {
        this.config = config;
    }
}
