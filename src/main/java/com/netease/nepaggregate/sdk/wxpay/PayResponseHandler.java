/*
 * handlePayResponse receives the returned Intent alone, without request or result codes.
 */
package com.netease.nepaggregate.sdk.wxpay;

import android.content.Intent;

/**
 * A pay policy whose result comes back as an Intent from the pay app.
 */
public interface PayResponseHandler {

    void handlePayResponse(Intent data);

}
