package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.pay.PayApi;

/**
 * Stand-in for QQ Wallet's open API (com.tencent.mobileqq.openpay, Tencent's QQ Wallet SDK, not
 * served by Maven Central). Only the members the app calls. Billing answers unpaid: no payment
 * is ever made through it.
 */
public interface IOpenApi {

    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(PayApi api);

}
