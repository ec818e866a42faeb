/*
 * Carries an order to poll: the order id, an optional sign method, and the polling interval and
 * timeout. The Intent constructor reads four extras, and fillBundle writes them under the same
 * keys. This class extends BaseIntent directly and keeps its own interval and timeout fields. It
 * uses the same keys as PollingIntent, so a bundle from either class carries the polling values in
 * the same place.
 */
package com.netease.mpay.intent;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mpay.server.response.SignMethods;

public class OrderPollingIntent2 extends BaseIntent{
    public String orderId;
    public SignMethods.SignMethod signMethod;
    public long pollingInterval;
    public long pollingTimeout;

    public OrderPollingIntent2(Intent intent) {
        super(intent);

        orderId = BaseIntent.getString(intent, IntentExtra.ORDER_ID);
        // The cast expects the parcelable under this key to be a SignMethods.SignMethod.
        // fillBundle writes one only when it is non-null.
        signMethod = (SignMethods.SignMethod) BaseIntent.getParcelable(intent, IntentExtra.SIGN_METHOD);
        pollingInterval = BaseIntent.getLong(intent, IntentExtra.POLLING_INTERVAL);
        pollingTimeout = BaseIntent.getLong(intent, IntentExtra.POLLING_TIMEOUT);
    }

    public OrderPollingIntent2(BaseIntent.Params params, String orderId, SignMethods.SignMethod signMethod, long pollingInterval, long pollingTimeout) {
        super(params);
        this.orderId = orderId;
        this.signMethod = signMethod;
        this.pollingInterval = pollingInterval;
        this.pollingTimeout = pollingTimeout;
    }

    @Override
    public void fillBundle(Bundle out) {
        BaseIntent.putString(out, IntentExtra.ORDER_ID, orderId);
        // A null sign method is left out of the bundle entirely instead of being written as a null
        // parcelable.
        if (signMethod != null) {
            BaseIntent.putParcelable(out, IntentExtra.SIGN_METHOD, signMethod);
        }
        BaseIntent.putLong(out, IntentExtra.POLLING_INTERVAL, pollingInterval);
        BaseIntent.putLong(out, IntentExtra.POLLING_TIMEOUT, pollingTimeout);
    }

    /**
     * Returns false for both a null and an empty order id, so "" counts as having no order.
     */
    public boolean hasOrderId() {
        return !TextUtils.isEmpty(orderId);
    }
}
