/*
 * The constructor only fixes the status code. The seven request fields are strings that start as
 * null and are set afterwards.
 */
package com.netease.mpay.server.response;

/** Answer code 4: the order is paid in the WeChat app, with this prepared pay request. */
public class WeixinPayResponse extends StatusResponse {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    public WeixinPayResponse() {
        super(4);
    }
}
