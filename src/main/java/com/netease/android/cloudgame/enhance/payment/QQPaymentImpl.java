/*
 * Shared state and result codes for the QQ Wallet payment path. The static resultCallback is a
 * single slot where the code that starts a payment leaves its PayCallback, so only one QQ Wallet
 * payment can wait for a result at a time. Each PayCode pairs a numeric code with its text, read
 * through getPayCode and getPayDesc.
 */
package com.netease.android.cloudgame.enhance.payment;

import app.pay.PayManager;

/**
 * QQ Wallet payment: the caller waiting for the current QQ Wallet result, and the result codes of
 * the QQ Wallet path.
 */
public class QQPaymentImpl {

    /** Set just before a QQ Wallet payment is sent; null when no payment waits for a result. */
    public static PayManager.PayCallback resultCallback;

    /** Codes 3 and 4 mean the same as the aggregate pay SDK's ERROR_PARAMETER and ERROR_JSON. */
    public enum PayCode {
        ERROR_PARAMETER(3, "Invalid pay parameters"),
        ERROR_JSON(4, "Invalid order data"),
        ERROR_QQ_NOT_INSTALL(8, "QQ is not installed"),
        ERROR_QQ_NOT_SUPPORT_PAY(9, "This QQ version does not support pay");

        private final int payCode;
        private final String payDesc;

        PayCode(int payCode, String payDesc) {
            this.payCode = payCode;
            this.payDesc = payDesc;
        }

        public int getPayCode() {
            return payCode;
        }

        public String getPayDesc() {
            return payDesc;
        }
    }
}
