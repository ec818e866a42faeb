/*
 * startPay returns nothing, so a channel reports success or failure only through callback,
 * possibly after startPay has returned.
 */
package com.netease.nepaggregate.sdk.pay;

import android.app.Activity;

import com.netease.nepaggregate.sdk.open.NEPAggregatePayCallback;

/**
 * One pay channel: starts a payment for the order data and reports the result through callback.
 */
public interface PayPolicy {

    void startPay(Activity activity, String orderInfo, NEPAggregatePayCallback callback);

}
