/*
 * Extends the prepay state with an order id, a parcelable pay channel and an optional pay URL.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.server.response.OrderInit;

public class PayOrderIntent extends PrepayIntent{
    public String orderId;
    public OrderInit.PayChannel payChannel;
    public String payUrl;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void fillBundle(Bundle to) {
        // uid and the prepay flag are written here directly rather than through super.fillBundle.
        putString(to, IntentExtra.UID, uid);
        putBoolean(to, IntentExtra.IS_PREPAY, isPrepay);
        putString(to, IntentExtra.ORDER_ID, orderId);
        // The channel goes in only when present, and the URL only when non-empty, so an empty URL
        // is not carried over.
        if (payChannel != null) {
            putParcelable(to, IntentExtra.PAY_CHANNEL_DATA, payChannel);
        }
        if (!TextUtils.isEmpty(payUrl)) {
            putString(to, IntentExtra.PAY_URL, payUrl);
        }
    }


    public PayOrderIntent(Intent from) {
        super(from);
        orderId = getString(from, IntentExtra.ORDER_ID);
        payChannel = (OrderInit.PayChannel) getParcelable(from, IntentExtra.PAY_CHANNEL_DATA);
        payUrl = getString(from, IntentExtra.PAY_URL);
    }

    public PayOrderIntent(BaseIntent.Params params, String uid, String orderId,
                          OrderInit.PayChannel payChannel, boolean isPrepay) {
        super(params, uid, isPrepay);
        this.orderId = orderId;
        this.payChannel = payChannel;
        // The URL starts unset and is added through setPayUrl, which returns this for chaining.
        this.payUrl = null;
    }

    public PayOrderIntent setPayUrl(String payUrl) {
        this.payUrl = payUrl;
        return this;
    }
}
