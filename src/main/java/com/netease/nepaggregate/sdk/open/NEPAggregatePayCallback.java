/*
 * onResult receives one NEPAggregatePayResult holding the code, the channel and any channel error.
 */
package com.netease.nepaggregate.sdk.open;

/**
 * Receives the result of one aggregate payment.
 */
public interface NEPAggregatePayCallback {

    void onResult(NEPAggregatePayResult result);

}
