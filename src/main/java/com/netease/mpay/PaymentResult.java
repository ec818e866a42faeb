/*
 * Maps each payment outcome to the number the game receives; isSuccess checks the constant itself,
 * not its code.
 */
package com.netease.mpay;

/**
 * How a payment ended. The ordinal travels in intents (PayResult, PaymentResultIntent), so the
 * order of the constants is part of the format. The codes are the ones the pay flows report to
 * the game: 0 paid, 10 result unknown, 11 failed, 12 cancelled by the user (the Alipay flow in
 * PayHandler reports the same numbers).
 */
public enum PaymentResult {
    SUCCESS(0),
    USER_CANCEL(12),
    USER_LOGOUT(13),
    PAY_CHANNEL_ERROR(11),
    PAY_CHANNEL_UNKNOWN(10),
    ORDER_ERROR(14);

    /**
     * Fixed per constant, so getCode never depends on position: PAY_CHANNEL_ERROR is the fourth
     * constant but returns 11.
     */
    private final int code;

    PaymentResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return this == SUCCESS;
    }
}
