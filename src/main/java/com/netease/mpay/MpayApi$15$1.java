/*
 * Runnable posted by MpayApi$15.onClose that forwards the close to the wrapped callback, skipping
 * it when null.
 */
package com.netease.mpay;

public class MpayApi$15$1 implements Runnable {
    public final MpayApi$15 outer;

    public MpayApi$15$1(MpayApi$15 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (outer.callback != null) {
            outer.callback.onClose();
        }
    }
}
