package com.netease.nepaggregate.sdk.open;

/**
 * Supplies the thread pool a payment may share; NEPAggregatePay only stores and returns it.
 */
public interface ThreadPoolExecutorFactory {
}
