/*
 * The constructor fixes the status code; url and urlPattern are null until set.
 */
package com.netease.mpay.server.response;

/** Answer code 2: the order is paid on WeChat's pay page at url (urlPattern: the page's address form). */
public class WeixinH5PayResponse extends StatusResponse {
    public String url;
    public String urlPattern;

    public WeixinH5PayResponse() {
        super(2);
    }
}
