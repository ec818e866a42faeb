/*
 * The constructor stores the four values unchecked. A zero or negative pollInterval, or a null
 * imageUrl or tips, passes through as given.
 */
package com.netease.mpay.server.response;

/**
 * A login QR code the server made for this device: its uuid (the code's state is asked for by it),
 * how often to ask (ms), an optional icon shown in the code's middle and optional tips (HTML).
 */
public class CaptchaResponse extends BaseResponse2 {
    public String uuid;
    public long pollInterval;
    public String imageUrl;
    public String tips;

    public CaptchaResponse(String uuid, long pollInterval, String imageUrl, String tips) {
        this.uuid = uuid;
        this.pollInterval = pollInterval;
        this.imageUrl = imageUrl;
        this.tips = tips;
    }
}
