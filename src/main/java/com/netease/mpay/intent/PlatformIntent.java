/*
 * Payment intent with an extra int platform. The creating constructor hands the order id, detail
 * info and callback to PaymentIntent2, with null and false for the parameters in between. The
 * platform is written after the parent's extras and read back under the same key.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;

import com.netease.mpay.PaymentCallback;

public class PlatformIntent extends PaymentIntent2 {
    public int platform;

    public PlatformIntent(Params params, String orderId, int platform, String orderDetailInfo, PaymentCallback callback) {
        super(params, orderId, orderDetailInfo, null, false, callback);
        this.platform = platform;
    }

    public PlatformIntent(Intent intent) {
        super(intent);
        this.platform = getInt(intent, IntentExtra.PLATFORM);
    }

    @Override
    public void fillBundle(Bundle bundle) {
        super.fillBundle(bundle);
        putInt(bundle, IntentExtra.PLATFORM, platform);
    }
}
