/*
 * One-method callback through which the game learns a payment's outcome and response code.
 */
package com.netease.mpay;

/**
 * Hears the end of a payment, with its response code and result.
 */
public interface PaymentCallback {
    void onFinish(int code, PaymentResult result);
}
