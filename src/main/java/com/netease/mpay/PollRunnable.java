/*
 * Runs one order status query with the page and delay held by its callback, so each delayed post
 * repeats the poll at the same interval.
 */
package com.netease.mpay;

public class PollRunnable implements Runnable {

    public final OrderStatusCallback callback;

    public PollRunnable(OrderStatusCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        QrCodePayPage.pollOrderResult(callback.page, callback.delay);
    }
}
