/*
 * The three checks are derived from the status code alone; reason is carried along but not read
 * here.
 */
package com.netease.mpay.server.response;

/**
 * An order's state as the server reports it: the order's "status" code and an optional "reason".
 * The codes are those of an order's status in the QR pay answer (QrStatusResponse.payState): 4 is
 * paid, 6 and 7 are failed; any other code means the order is still being processed.
 */
public class OrderStatusResponse extends BaseResponse2 {
    public int status;
    public String reason;
    /** A deposit order's balance after the deposit, when the answer carries one. */
    public Integer balance;

    public boolean isPaid() {
        return 4 == status;
    }

    public boolean isFailed() {
        return 6 == status || 7 == status;
    }

    /**
     * For example, status 6 makes isFailed true and so isFinished true, while status 5 gives false
     * for all three checks.
     */
    public boolean isFinished() {
        return isPaid() || isFailed();
    }
}
